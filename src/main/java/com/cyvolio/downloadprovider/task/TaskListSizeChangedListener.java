/*
 * Passes the service's reloaded task list and its added flag, unchanged, to the download list
 * fragment.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.service.TaskListListener;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.util.List;

/**
 * Tasks added or removed: the download list reloads, a new task in focus.
 */
final class TaskListSizeChangedListener implements TaskListListener {
	final DownloadListFragment fragment;

	TaskListSizeChangedListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTasksLoaded(List<TaskInfo> tasks, boolean added) {
		// getActivity() is null while the fragment is detached, and the callback then does
		// nothing, so no view is rebuilt for a fragment without a screen.
		if (fragment.getActivity() != null) {
			fragment.updateTaskListViewByTaskSizeChanged(tasks, added);
		}
	}
}
