/*
 * Keeps the chooser's path label in step with the browser's current folder.
 */
package com.cyvolio.downloadprovider.filemanager;

import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.ui.FileDirectoryListener;

import java.util.List;

/** Shows the folder the browser is in. */
final class DirChangeListener implements FileDirectoryListener {
	final PathChooserActivity activity;

	DirChangeListener(PathChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDirectoryChanged(int type, String path, List<FileItem> files) {
		// Only the path is used; the type and the file list passed in are ignored.
		activity.currentPathView.setText(path);
	}
}
