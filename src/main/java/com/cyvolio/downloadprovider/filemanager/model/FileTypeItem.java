/*
 * Plain holder for one category tile; countFiles fills in the category and count and leaves icon 0
 * and the name null.
 */
package com.cyvolio.downloadprovider.filemanager.model;

import com.cyvolio.downloadprovider.app.FileCategory;

/**
 * A category tile of the file manager: icon, name and the number of files.
 */
public class FileTypeItem {
	public int iconRes;
	public String name;
	public int count;
	public FileCategory category;

	public FileTypeItem(int iconRes, String name, int count, FileCategory category) {
		this.iconRes = iconRes;
		this.name = name;
		this.count = count;
		this.category = category;
	}
}
