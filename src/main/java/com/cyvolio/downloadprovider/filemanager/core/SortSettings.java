/*
 * Holds one process-wide sort order; FileExplorerView copies it when it is constructed.
 */
package com.cyvolio.downloadprovider.filemanager.core;

/**
 * The sort order the file lists use.
 */
public final class SortSettings {
	public static FileInfoEvent currentSort = FileInfoEvent.SORT_BY_NAME_ASC;

	private SortSettings() {
	}
}
