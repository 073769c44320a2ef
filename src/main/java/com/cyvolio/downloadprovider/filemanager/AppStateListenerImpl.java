/*
 * Closes the path chooser when the app reports that it is exiting, so it is not left open.
 */
package com.cyvolio.downloadprovider.filemanager;

import com.cyvolio.downloadprovider.app.AppStateListener;

/** The app exits: the chooser closes. */
final class AppStateListenerImpl implements AppStateListener {
	final PathChooserActivity activity;

	AppStateListenerImpl(PathChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		activity.finish();
	}
}
