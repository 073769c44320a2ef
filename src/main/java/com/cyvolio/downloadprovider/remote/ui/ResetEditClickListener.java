/*
 * Restarts a task fetch outside any delete-retry context and swaps the refresh button for the
 * progress indicator.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class ResetEditClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	ResetEditClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		// The flag is cleared first so that a failed fetch in RemoteTaskHandler's 1003 case shows
		// the get-tasks failure toast rather than the retry one.
		RemoteTaskActivity.clearDeleteInProgress(this.activity);
		RemoteTaskActivity.refreshTasks(this.activity);
		this.activity.titleBar.refreshButton.setVisibility(View.GONE);
		this.activity.titleBar.refreshProgress.setVisibility(View.VISIBLE);
	}
}
