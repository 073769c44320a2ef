/*
 * On click, aligns the loading view and requests a fresh task list, then swaps the title bar's
 * refresh button for its progress indicator.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class EnterEditClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	EnterEditClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		RemoteTaskActivity.alignLoadingView(this.activity);
		RemoteTaskActivity.refreshTasks(this.activity);
		// RemoteTaskHandler swaps these back when its 1001 or 1003 message arrives.
		this.activity.titleBar.refreshButton.setVisibility(View.GONE);
		this.activity.titleBar.refreshProgress.setVisibility(View.VISIBLE);
	}
}
