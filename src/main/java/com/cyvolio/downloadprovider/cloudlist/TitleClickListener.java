/*
 * Only a click on titlebar_left has an effect, finishing the activity; any other view id falls
 * through with nothing done.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The back button closes the screen; a click on the loading view is taken and ignored.
 */
final class TitleClickListener implements View.OnClickListener {
	final CloudListBTFileActivity activity;

	TitleClickListener(CloudListBTFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left) {
			activity.finish();
		}
	}
}
