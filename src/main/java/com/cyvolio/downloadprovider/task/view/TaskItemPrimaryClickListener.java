/*
 * Forwards a primary click to the item view's current listener together with its bound task, and
 * does nothing when no listener is set.
 */
package com.cyvolio.downloadprovider.task.view;

import android.view.View;
import android.view.View.OnClickListener;

final class TaskItemPrimaryClickListener implements OnClickListener {
	final TaskItemView taskItemView;
	
	TaskItemPrimaryClickListener(TaskItemView aTaskItemView) {
		this.taskItemView = aTaskItemView;
	}

	@Override
	public final void onClick(View view) {
		if (null != taskItemView.listener) {
			taskItemView.listener.onItemPrimaryClick(view, taskItemView.taskInfo);
		}
	}
}
