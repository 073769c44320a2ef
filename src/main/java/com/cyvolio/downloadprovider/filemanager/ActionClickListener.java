/*
 * Routes the delete button on the bottom bar to PhotoDirBrowserActivity, which deletes the folders
 * chosen in select mode.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

/** The bottom bar's delete button deletes the chosen folders. */
final class ActionClickListener implements View.OnClickListener {
	final PhotoDirBrowserActivity activity;

	ActionClickListener(PhotoDirBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.doBottomBarClickAction();
	}
}
