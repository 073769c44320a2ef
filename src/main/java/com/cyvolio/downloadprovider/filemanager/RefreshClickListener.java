/*
 * Asks the fragment's handler for a refresh message when the title bar's refresh button is tapped,
 * unless a category scan is already running.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

/** The title bar's refresh button counts the files again. */
final class RefreshClickListener implements View.OnClickListener {
	final FileManagerFragment fragment;

	RefreshClickListener(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// While ClickController's scan holds the lock, the tap is dropped so no second refresh
		// gets queued.
		if (!fragment.clickController.isLocked()) {
			fragment.handler.sendEmptyMessage(FileManagerFragment.MSG_REFRESH);
		}
	}
}
