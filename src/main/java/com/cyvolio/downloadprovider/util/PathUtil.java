/*
 * Splits path strings with java.io.File, which does not touch the disk here, so the path need not
 * exist.
 */
package com.cyvolio.downloadprovider.util;

import java.io.File;

/** Parts of a file path. */
public class PathUtil {

	/** The name after the last separator; null for a null path. */
	public static String getFileName(String path) {
		return path == null ? null : new File(path).getName();
	}
}
