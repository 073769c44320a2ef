/*
 * FileCategoryUtil.getCategory returns only the first seven values or E_OTHER_CATEGORY. The
 * folder, upper-entry and application values never come from a file name.
 */
package com.cyvolio.downloadprovider.app;

/**
 * The kinds of file the app sorts files into. E_XLFILES_* are the app's own folders and
 * E_XLFILE_UPPER the "up one folder" entry of a file list.
 */
public enum FileCategory {
	E_VIDEO_CATEGORY,
	E_MUSIC_CATEGORY,
	E_BOOK_CATEGORY,
	E_SOFTWARE_CATEGORY,
	E_PICTURE_CATEGORY,
	E_ZIP_CATEGORY,
	E_TORRENT_CATEGORY,
	E_OTHER_CATEGORY,
	E_XLFILES_DOWNLOAD_CATEGORY,
	E_XLFILES_PC_TRANSFER_CATEGORY,
	E_XLFILE_UPPER,
	E_APPLICATION_CATEGORY
}
