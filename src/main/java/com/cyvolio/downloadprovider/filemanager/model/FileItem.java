/*
 * One list entry: a file's absolute path, category, size, modified time and a selected flag set by
 * the user interface. The File constructor fills everything from disk once. isDirectory and
 * getName read the path each time they are called.
 */
package com.cyvolio.downloadprovider.filemanager.model;

import android.text.format.DateFormat;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;

import java.io.File;

/**
 * One entry of a file list: its path, category, size and date, and whether the user chose it.
 */
public class FileItem {
	public String path;
	/**
	 * fileType normally mirrors category; FileManagerDirView sets only fileType to E_XLFILE_UPPER
	 * for its "up" entry.
	 */
	public FileCategory category = FileCategory.E_OTHER_CATEGORY;
	/** E_XLFILE_UPPER for the "up one folder" entry, else the category. */
	public FileCategory fileType = FileCategory.E_OTHER_CATEGORY;
	public long size;
	public long modified;
	public boolean selected;

	public FileItem() {
	}

	public FileItem(File file) {
		path = file.getAbsolutePath();
		// Folders always get size 0 instead of their length.
		size = file.isDirectory() ? 0 : file.length();
		modified = file.lastModified();
		// The category comes from the file name alone, not from its contents.
		category = fileType = FileCategoryUtil.getCategory(file.getName());
	}

	public boolean isDirectory() {
		// Asks the disk on every call; a null path, as in an entry built with the empty
		// constructor, counts as not a folder.
		return path != null && new File(path).isDirectory();
	}

	public String getName() {
		return new File(path).getName();
	}

	public String getPath() {
		return path;
	}

	/** The parent folder, ending with a separator. */
	public String getParentPath() {
		// Example: /sdcard/Music/a.mp3 gives /sdcard/Music/.
		return new File(path).getParent() + File.separator;
	}

	public String getFormattedDate() {
		return DateFormat.format("yyyy-MM-dd kk:mm", modified).toString();
	}

	public void setPath(String dir, String name) {
		// Joins dir and name with File, so a dir given without a trailing separator works too.
		path = new File(dir, name).getPath();
	}

	public void setCategory(int ordinal) {
		// Sets both fields from the ordinal; an ordinal outside FileCategory.values() throws.
		category = fileType = FileCategory.values()[ordinal];
	}
}
