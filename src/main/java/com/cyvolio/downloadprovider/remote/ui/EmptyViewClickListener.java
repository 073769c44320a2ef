/*
 * Click listener that forwards a tap on its view to RemoteTaskActivity.showCreateTaskDialog,
 * passing the activity it was built with.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

/**
 * A tap on the empty list opens the create dialog.
 */
final class EmptyViewClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	EmptyViewClickListener(RemoteTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		RemoteTaskActivity.showCreateTaskDialog(activity);
	}
}
