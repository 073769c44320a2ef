/*
 * In edit mode, toggles the selection of all tasks, then refreshes the selected-count display and
 * the list.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	SelectAllClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.editMode) {
			// Toggle: clear when everything is already selected
			if (this.activity.taskManager.getTaskList().size() == this.activity.taskManager.getSelectedCount()) {
				this.activity.taskManager.unselectAllTasks();
			} else {
				this.activity.taskManager.selectAllTasks();
			}
			this.activity.updateSelectedCount();
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
