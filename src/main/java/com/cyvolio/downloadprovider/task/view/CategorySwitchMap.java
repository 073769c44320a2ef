/*
 * Builds a lookup from each FileCategory ordinal to a switch case number from 1 to 8, and any
 * category not listed keeps the default 0. Each assignment sits in its own try block. A constant
 * that is absent at run time then leaves its slot at 0 instead of failing class initialization.
 */
package com.cyvolio.downloadprovider.task.view;

import com.cyvolio.downloadprovider.app.FileCategory;

final class CategorySwitchMap {
	// maps category ordinals to switch case indices
	static final int[] CATEGORY_SWITCH_MAP = new int[FileCategory.values().length];

	static {
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_VIDEO_CATEGORY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_MUSIC_CATEGORY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_BOOK_CATEGORY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_SOFTWARE_CATEGORY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_PICTURE_CATEGORY.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_ZIP_CATEGORY.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_TORRENT_CATEGORY.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			CATEGORY_SWITCH_MAP[FileCategory.E_OTHER_CATEGORY.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}
}
