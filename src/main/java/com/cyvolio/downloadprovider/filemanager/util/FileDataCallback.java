/*
 * Sorts the list's own items in place by a FileInfoEvent order: names ascending or descending
 * ignoring case, or modified times and sizes with the largest value first.
 */
package com.cyvolio.downloadprovider.filemanager.util;

import com.cyvolio.downloadprovider.filemanager.core.FileInfoEvent;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of file items that sorts itself in a FileInfoEvent order.
 */
public class FileDataCallback<T extends FileItem> extends ArrayList<T> {

	public void sort(final FileInfoEvent order) {
		Collections.sort(this, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				// A null order makes this switch throw a NullPointerException, and every order not
				// named here, the ascending name order among them, falls to the default case.
				switch (order) {
				case SORT_BY_NAME_DES:
					return b.getName().compareToIgnoreCase(a.getName());
				case SORT_BY_DATE:
					// The arguments are swapped, so a later modified time sorts ahead of an
					// earlier one.
					return Long.compare(b.modified, a.modified);
				case SORT_BY_SIZE:
					return Long.compare(b.size, a.size);
				default:
					return a.getName().compareToIgnoreCase(b.getName());
				}
			}
		});
	}
}
