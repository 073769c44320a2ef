/*
 * Finishes the friend list activity on any click it is set on.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.view.View;

/**
 * The friend list's back and "add" buttons; both return to the friend tab.
 */
final class FriendListClickListener implements View.OnClickListener {
	final FriendListActivity activity;

	FriendListClickListener(FriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
