/*
 * Adapter for the fragment's list view 0 that binds each TaskItemView with its task, its selection
 * state and the fragment's listener. A task counts as selected if it is in the base selection. It
 * also counts as selected if its id matches this class's static selectedTaskId while the list is
 * idle. refresh either calls notifyDataSetChanged or rebinds the visible children directly.
 */
package com.cyvolio.downloadprovider.task.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListFragment;

public final class TaskListAdapterZero extends BaseTaskListAdapter {

	/**
	 * Shared by all instances of this class and independent of TaskListAdapterOne's field, with -1
	 * meaning none.
	 */
	private static int selectedTaskId = -1;
	public static void setSelectedTaskId(int aSelectedTaskId) {
		selectedTaskId = aSelectedTaskId;
	}
	
	public TaskListAdapterZero(DownloadListFragment dlf){
		super(dlf);
	}
	
	private boolean isItemSelected(TaskInfo info, boolean isListScrolling){
		boolean ret = super.isSelected(info);
		ret |= !isListScrolling && null != info && info.mTaskId == selectedTaskId;
		return ret;
	}
	
	@Override
	protected final TaskListView getListView() {
		return fragment.getListView(0);
	}

	@Override
	public final void refresh(boolean forceRefresh, int taskId) {	
		if ( forceRefresh ) {
			super.notifyDataSetChanged();
		} else {
			TaskListView lv = getListView();
			int begin = lv.getFirstVisiblePosition();
			// For example, first visible 3 and last visible 8 give 6 children, and child i maps to
			// position begin + i.
			int len = lv.getLastVisiblePosition() - begin + 1;
			// With -1, every visible child is rebound; otherwise the loop stops at the first child
			// whose task has the given id.
			if (-1 == taskId) {
				for (int i = 0; i < len; i++) {
					try {
						TaskItemView taskView = (TaskItemView) lv.getChildAt(i);
						if (null == taskView) {
							continue;
						}
						
						TaskInfo taskInfo = taskView.getTaskInfo();
						boolean isListScrolling = isListScrolling();
						boolean isSelected = isItemSelected(taskInfo, isListScrolling);
						taskView.bind(isSelected, isListScrolling, isListFlinging(), taskInfo, begin + i, false);	
						taskView.setListener(getTaskViewListener());
					} catch (ClassCastException thr) {
						// not a task item view, skip it
						continue;
					}
				}
			} else {
				for (int i = 0; i < len; i++) {
					try {
						TaskItemView taskView = (TaskItemView) lv.getChildAt(i);
						
						if (null == taskView) {
							continue;	
						}
						
						TaskInfo taskInfo = taskView.getTaskInfo();
						if (taskInfo.mTaskId == taskId) {	
							boolean isListScrolling = isListScrolling();
							boolean isSelected = isItemSelected(taskInfo, isListScrolling);
							taskView.bind(isSelected, isListScrolling, isListFlinging(), taskInfo, begin + i, false);
							taskView.setListener(getTaskViewListener());
							break;
						}
					} catch (ClassCastException thr) {
						// not a task item view, skip it
						continue;  
					}
				}
			}
		}
	}

	@Override
	public final void scrollToSelected() {
		// select the task position in visible area of listview
		{
			// Nothing is selected when the stored id is -1 or is not among the current tasks.
			int position = findTaskPosition(selectedTaskId);
			if (position != -1) {
				super.selectPosition(position);
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TaskInfo taskInfo = getTask(position);
		TaskItemView  taskView = null;
		if (null == convertView) {
			// Inflates a fresh item when there is nothing to recycle, and otherwise reuses
			// convertView as a TaskItemView.
			taskView = (TaskItemView) LayoutInflater.from(getContext()).inflate(R.layout.download_list_task_item, null);
		} else {
			taskView = (TaskItemView) convertView;
		}
		
		boolean isListScrolling = isListScrolling();
		// An out-of-range position yields a null task, and both selection checks then report
		// false.
		boolean isSelected = isItemSelected(taskInfo, isListScrolling);
		taskView.bind(isSelected, isListScrolling, isListFlinging(), taskInfo, position, true);
		taskView.setListener(getTaskViewListener());
		return taskView;
	}
}
