/*
 * Derives file-name parts, taking the extension from FileUtil.
 */
package com.cyvolio.downloadprovider.util;

/** File-name parts: the extension (as {@link FileUtil} gives it) and the suffix. */
public class FileNameUtil {

	public static String getFileExtension(String name) {
		return FileUtil.getFileExtension(name);
	}

	/** The extension with its dot (".mp4"), or "" when the name has none. */
	public static String getSuffix(String name) {
		String ext = getFileExtension(name);
		// Only a null from FileUtil gives ""; any other value, even an empty one, gets a dot put
		// in front.
		return ext == null ? "" : "." + ext;
	}
}
