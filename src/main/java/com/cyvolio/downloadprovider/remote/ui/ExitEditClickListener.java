/*
 * Opens the activity's create task dialog on click. No edit-mode check is made first.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class ExitEditClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	ExitEditClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		RemoteTaskActivity.showCreateTaskDialog(this.activity);
	}
}
