/*
 * Callbacks that an item view reports clicks and long presses to, plus queries on whether a task
 * or position can be selected.
 */
package com.cyvolio.downloadprovider.task.view;

import android.view.View;

import com.cyvolio.downloadprovider.service.TaskInfo;

public interface TaskItemViewListener {
	public void onItemPrimaryClick(View view, TaskInfo taskInfo);
	public void onItemSecondaryClick(View view, TaskInfo taskInfo);
	public void onItemLongClick(View view, TaskInfo taskInfo);
	public boolean canSelectTask(TaskInfo taskInfo);
	public boolean canSelectPosition(int position);
}
