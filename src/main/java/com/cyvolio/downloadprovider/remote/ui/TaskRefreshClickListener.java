/*
 * On click, runs only the activity's back handling, the same call DialogDismissListener makes
 * after closing its dialog.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class TaskRefreshClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	TaskRefreshClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.handleBack();
	}
}
