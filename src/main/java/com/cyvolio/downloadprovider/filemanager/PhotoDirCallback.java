/*
 * Tells the photo folder browser its data changed whenever a new storage count arrives.
 */
package com.cyvolio.downloadprovider.filemanager;

import com.cyvolio.downloadprovider.filemanager.core.PhotoDirListener;
import com.cyvolio.downloadprovider.filemanager.model.FileTypeItem;

import java.util.List;

/** A new count of the storage: the folder grid is redrawn. */
final class PhotoDirCallback implements PhotoDirListener {
	final PhotoDirBrowserActivity activity;

	PhotoDirCallback(PhotoDirBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountsLoaded(List<FileTypeItem> counts) {
		// The counts are ignored; the message makes the redraw run on uiHandler's thread instead
		// of the thread that reported the counts.
		activity.uiHandler.sendEmptyMessage(FileManagerBaseActivity.MSG_DATA_CHANGED);
	}
}
