/*
 * Click handler for the user-centre detail screen: the title bar's left button finishes the
 * activity, and any other view it is set on goes to onEmptyViewClick.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The user-centre screen's back button closes it; its empty view leads to where entries are
 * added.
 */
final class DetailClickListener implements View.OnClickListener {
	final UserCenterDetailActivity activity;

	DetailClickListener(UserCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left) {
			activity.finish();
		} else {
			UserCenterDetailActivity.onEmptyViewClick(activity);
		}
	}
}
