/*
 * Long.compare with the arguments swapped puts the later time first. A missing file has time 0 and
 * sorts last, and ties compare names ignoring case.
 */
package com.cyvolio.downloadprovider.tmp;

import java.io.File;
import java.util.Comparator;

/**
 * Newest received file first; files of the same time by name.
 */
final class FileSortComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		int byTime = Long.compare(b.lastModified(), a.lastModified());
		return byTime != 0 ? byTime : a.getName().compareToIgnoreCase(b.getName());
	}
}
