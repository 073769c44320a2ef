/*
 * The only way code outside the package can create a FileList; a null dir lists the download paths
 * for the download category, else all storage roots.
 */
package com.cyvolio.downloadprovider.filemanager.filelist;

import com.cyvolio.downloadprovider.app.FileCategory;

/**
 * Makes the FileList of a category, under dir when one is given, else under all storage.
 */
public final class FileListFactory {
	private FileListFactory() {
	}

	public static FileList createFileList(FileCategory category, String dir) {
		return new FileList(category, dir);
	}
}
