/*
 * Forwards engine events to TaskCountManager, TaskRecordManager and NotificationHelper, and keeps
 * no state beyond its lazily made singleton.
 */
package com.cyvolio.downloadprovider.model;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.notification.NotificationHelper;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.util.List;

/**
 * Where the engine reports task news besides its handlers: counts (highest speed, finish time), the
 * finish notification, and the records of deleted tasks.
 */
public class TaskStateCenter {
	private static TaskStateCenter instance;

	public static synchronized TaskStateCenter getInstance() {
		if (instance == null) {
			instance = new TaskStateCenter();
		}
		return instance;
	}

	public void onStateChanged(TaskInfo info, int state) {
		// State 3 stamps the finish time from the wall clock and shows the finish notification;
		// state 5 drops the task's count record; other states do nothing here.
		if (state == 3) {
			TaskCountManager.getInstance().onFinished(info.mTaskId, System.currentTimeMillis());
			NotificationHelper.getInstance(BrothersApplication.getInstance()).showFinishNotification(info);
		} else if (state == 5) {
			TaskRecordManager.remove(info.mTaskId);
		}
	}

	public void onTaskUpdated(TaskInfo info) {
		TaskCountManager.getInstance().onSpeed(info.mTaskId, info.mDownloadSpeed);
	}

	/**
	 * The top speeds gathered through onTaskUpdated reach storage only through this batch call.
	 */
	public void onTasksUpdated(List<TaskInfo> tasks) {
		TaskCountManager.getInstance().save(tasks);
	}
}
