/*
 * Gets ClickController's category counts after each scan, and at once on registering when counts
 * already exist.
 */
package com.cyvolio.downloadprovider.filemanager.core;

import com.cyvolio.downloadprovider.filemanager.model.FileTypeItem;

import java.util.List;

/**
 * Told on the main thread when a scan of the storage has counted the files by category.
 */
public interface PhotoDirListener {
	void onCountsLoaded(List<FileTypeItem> counts);
}
