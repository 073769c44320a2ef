/*
 * Switches PhotoDirBrowserActivity into select mode when the title bar's delete button is pressed.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

/** The title bar's delete button starts select mode. */
final class DeleteClickListener implements View.OnClickListener {
	final PhotoDirBrowserActivity activity;

	DeleteClickListener(PhotoDirBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 is select mode; it is set before the refresh so the views are redrawn with their
		// check marks.
		activity.setMode(1);
		activity.refreshViews();
	}
}
