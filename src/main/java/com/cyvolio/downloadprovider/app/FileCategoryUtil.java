/*
 * Maps a file name to a category by looking up its extension in fixed lists, checked in a set
 * order, then maps the category to a drawable. getCategory and getFileIcon do the work; the other
 * methods are aliases that pass straight through to them.
 */
package com.cyvolio.downloadprovider.app;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Sorts a file into its {@link FileCategory} by its name's extension, and gives the category's
 * icon.
 */
public class FileCategoryUtil {

	/**
	 * Entries are lower case and contains is case-sensitive, so a match depends on the case that
	 * FileUtil.getFileExtension returns; "MP4" matches only if it is lowered there.
	 */
	private static final List<String> VIDEO = Arrays.asList("mp4", "rmvb", "rm", "avi", "mkv", "flv", "f4v",
			"wmv", "asf", "3gp", "mov", "mpg", "mpeg", "m4v", "ts", "vob", "xv");
	private static final List<String> MUSIC = Arrays.asList("mp3", "wma", "wav", "aac", "flac", "ape", "ogg",
			"m4a", "amr", "mid");
	private static final List<String> BOOK = Arrays.asList("txt", "pdf", "epub", "umd", "chm", "doc", "docx",
			"xls", "xlsx", "ppt", "pptx");
	private static final List<String> SOFTWARE = Arrays.asList("apk");
	private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> ZIP = Arrays.asList("zip", "rar", "7z", "tar", "gz", "iso");
	private static final List<String> TORRENT = Arrays.asList("torrent");

	public static FileCategory getCategory(String fileName) {
		String ext = FileUtil.getFileExtension(fileName);
		// No extension falls through to E_OTHER_CATEGORY, the same as an unknown one.
		if (ext == null) {
			return FileCategory.E_OTHER_CATEGORY;
		}
		// The first list that holds the extension wins, and no entry appears in two lists.
		// Example: "song.flac" misses VIDEO and hits MUSIC.
		if (VIDEO.contains(ext)) {
			return FileCategory.E_VIDEO_CATEGORY;
		} else if (MUSIC.contains(ext)) {
			return FileCategory.E_MUSIC_CATEGORY;
		} else if (BOOK.contains(ext)) {
			return FileCategory.E_BOOK_CATEGORY;
		} else if (SOFTWARE.contains(ext)) {
			return FileCategory.E_SOFTWARE_CATEGORY;
		} else if (PICTURE.contains(ext)) {
			return FileCategory.E_PICTURE_CATEGORY;
		} else if (ZIP.contains(ext)) {
			return FileCategory.E_ZIP_CATEGORY;
		} else if (TORRENT.contains(ext)) {
			return FileCategory.E_TORRENT_CATEGORY;
		}
		return FileCategory.E_OTHER_CATEGORY;
	}

	public static FileCategory getFileCategory(String fileName) {
		return getCategory(fileName);
	}

	/** The drawable of the file's category. */
	public static int getFileIcon(String fileName) {
		// E_OTHER_CATEGORY, and any category getCategory never returns, share the default icon.
		switch (getCategory(fileName)) {
		case E_VIDEO_CATEGORY:
			return R.drawable.file_icon_video;
		case E_MUSIC_CATEGORY:
			return R.drawable.file_icon_music;
		case E_BOOK_CATEGORY:
			return R.drawable.file_icon_book;
		case E_SOFTWARE_CATEGORY:
			return R.drawable.file_icon_software;
		case E_PICTURE_CATEGORY:
			return R.drawable.file_icon_picture;
		case E_ZIP_CATEGORY:
			return R.drawable.file_icon_zip;
		case E_TORRENT_CATEGORY:
			return R.drawable.file_icon_torrent;
		default:
			return R.drawable.file_icon_other;
		}
	}

	public static int getFileIconResId(String fileName) {
		return getFileIcon(fileName);
	}

	public static int getIconResId(String path) {
		return getFileIcon(path);
	}

	public static int getIconResource(String path) {
		return getFileIcon(path);
	}
}
