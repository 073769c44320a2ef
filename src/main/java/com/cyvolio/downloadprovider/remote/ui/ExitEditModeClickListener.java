package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

/**
 * A click opens the create dialog, the same action as ExitEditClickListener.
 */
final class ExitEditModeClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	ExitEditModeClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		RemoteTaskActivity.showCreateTaskDialog(this.activity);
	}
}
