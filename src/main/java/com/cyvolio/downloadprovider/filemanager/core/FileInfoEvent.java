/*
 * Four sort orders: name ascending, name descending, date and size.
 */
package com.cyvolio.downloadprovider.filemanager.core;

/**
 * The orders a file list can be sorted in.
 */
public enum FileInfoEvent {
	SORT_BY_NAME_ASC,
	SORT_BY_NAME_DES,
	SORT_BY_DATE,
	SORT_BY_SIZE
}
