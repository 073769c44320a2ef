/*
 * Forwards a long press on an item view to that view's listener, together with its task. The
 * listener is read at press time.
 */
package com.cyvolio.downloadprovider.task.view;

import android.view.View;
import android.view.View.OnLongClickListener;

final class TaskItemLongClickListener implements OnLongClickListener {
	final TaskItemView taskItemView;
	
	TaskItemLongClickListener(TaskItemView aTaskItemView) {
		this.taskItemView = aTaskItemView;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (null != taskItemView.listener) {
			taskItemView.listener.onItemLongClick(view, taskItemView.taskInfo);
		}
		// Always consumes the press, even when no listener is set.
		return true;
	}
}
