/*
 * Leaves edit mode on click, after clearing every selection in the task manager, and then redraws
 * the list.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class CancelSelectionClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	CancelSelectionClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.editMode) {
			this.activity.taskManager.unselectAllTasks();
			this.activity.setEditMode(false);
			// The redraw makes rows stop showing their selected state.
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
