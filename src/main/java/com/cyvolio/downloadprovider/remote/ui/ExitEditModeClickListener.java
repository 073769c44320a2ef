package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

/**
 * A click calls exitEditMode, the same action as ExitEditClickListener.
 */
final class ExitEditModeClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	ExitEditModeClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.exitEditMode();
	}
}
