/*
 * Handles the back button on the comment screen: if the screen was opened from a notification it
 * opens the main tab screen on the "thunder" tab, otherwise it simply finishes the activity.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.frame.MainTabActivity;

final class BackClickListener implements View.OnClickListener {

	final CommentActivity activity;
	BackClickListener(CommentActivity commentActivity) {
		super();
		this.activity = commentActivity;
	}

	public final void onClick(View view) {
		if (this.activity.fromNotification) {
			MainTabActivity.startWithTab(this.activity, "thunder", null);
		} else {
			this.activity.finish();
		}
	}
}
