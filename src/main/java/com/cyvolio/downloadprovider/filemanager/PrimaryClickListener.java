/*
 * Closes the file manager's host activity through the fragment's mActivity field when the title
 * bar's back button is tapped.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

/** The title bar's back button closes the file manager. */
final class PrimaryClickListener implements View.OnClickListener {
	final FileManagerFragment fragment;

	PrimaryClickListener(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mActivity.finish();
	}
}
