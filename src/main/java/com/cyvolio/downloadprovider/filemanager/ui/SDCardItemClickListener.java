/*
 * Opens PathChooserActivity on the card's path when a storage card item is tapped.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.app.Activity;
import android.view.View;

import com.cyvolio.downloadprovider.filemanager.PathChooserActivity;

/** Tapping a storage card browses its folders. */
final class SDCardItemClickListener implements View.OnClickListener {
	final SDCardItemView view;

	SDCardItemClickListener(SDCardItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// start needs an Activity, so a tap on a view with any other context is ignored.
		if (view.getContext() instanceof Activity) {
			PathChooserActivity.start((Activity) view.getContext(), view.path);
		}
	}
}
