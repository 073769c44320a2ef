/*
 * Answers each kind check by asking FileCategoryUtil for the name's category and comparing it with
 * one enum constant. isApkFile and isTorrentFile are plain aliases.
 */
package com.cyvolio.downloadprovider.util;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;

/** Whether a file name is of a kind, by its {@link FileCategory}. */
public class FileTypeUtil {

	public static boolean isApk(String name) {
		// Any name that FileCategoryUtil puts in the software category counts, whatever its
		// extension.
		return FileCategoryUtil.getCategory(name) == FileCategory.E_SOFTWARE_CATEGORY;
	}

	public static boolean isApkFile(String name) {
		return isApk(name);
	}

	public static boolean isVideo(String name) {
		return FileCategoryUtil.getCategory(name) == FileCategory.E_VIDEO_CATEGORY;
	}

	public static boolean isMusic(String name) {
		return FileCategoryUtil.getCategory(name) == FileCategory.E_MUSIC_CATEGORY;
	}

	public static boolean isPicture(String name) {
		return FileCategoryUtil.getCategory(name) == FileCategory.E_PICTURE_CATEGORY;
	}

	public static boolean isTorrent(String name) {
		return FileCategoryUtil.getCategory(name) == FileCategory.E_TORRENT_CATEGORY;
	}

	public static boolean isTorrentFile(String name) {
		return isTorrent(name);
	}
}
