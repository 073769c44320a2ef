/*
 * Opens a new PathDialog over the chooser's file list each time the add button is pressed.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

import com.cyvolio.downloadprovider.filemanager.ui.PathDialog;

/** The title bar's add button asks for the name of a new folder. */
final class AddClickListener implements View.OnClickListener {
	final PathChooserActivity activity;

	AddClickListener(PathChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored on the activity so it can reach the open dialog later; each press replaces the
		// previous reference.
		activity.dirPopup = new PathDialog(activity, activity.fileList);
		activity.dirPopup.show();
	}
}
