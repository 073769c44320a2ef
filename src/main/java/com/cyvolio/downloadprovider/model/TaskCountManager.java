/*
 * Caches one count record per task id, loading it from TaskRecordManager the first time an id is
 * needed. onSpeed raises the top speed in memory only, save writes the cached records for a batch
 * of tasks, and onFinished stamps and writes the finish time at once. forget drops a cached record
 * so a later save cannot write it back.
 */
package com.cyvolio.downloadprovider.model;

import android.util.SparseArray;

import com.cyvolio.downloadprovider.service.TaskInfo;

import java.util.List;

/**
 * Counts per task what the detail screen shows later: the highest speed (from the periodic
 * updates) and the finish time (from the success state). Records live in TaskRecordManager.
 */
public class TaskCountManager {
	private static TaskCountManager instance;
	private final SparseArray<CountController.TaskCountInfo> infos = new SparseArray<CountController.TaskCountInfo>();

	public static synchronized TaskCountManager getInstance() {
		if (instance == null) {
			instance = new TaskCountManager();
		}
		return instance;
	}

	/**
	 * Returns null when the id has neither a cached nor a stored record.
	 */
	public synchronized CountController.TaskCountInfo getTaskCountInfo(int taskId) {
		CountController.TaskCountInfo info = infos.get(taskId);
		if (info == null) {
			info = TaskRecordManager.get(taskId);
			if (info != null) {
				infos.put(taskId, info);
			}
		}
		return info;
	}

	synchronized void onSpeed(int taskId, long speed) {
		CountController.TaskCountInfo info = getOrCreate(taskId);
		// Keeps the maximum: updates of 300, 500 and 200 leave 500.
		if (speed > info.maxSpeed) {
			info.maxSpeed = speed;
		}
	}

	/** Writes the records of the given tasks, once a round of updates is through. */
	synchronized void save(List<TaskInfo> tasks) {
		for (TaskInfo task : tasks) {
			// Tasks with no cached record are skipped, so save never creates a record.
			CountController.TaskCountInfo info = infos.get(task.mTaskId);
			if (info != null) {
				TaskRecordManager.put(task.mTaskId, info);
			}
		}
	}

	synchronized void onFinished(int taskId, long time) {
		CountController.TaskCountInfo info = getOrCreate(taskId);
		// Only the first finish counts; a later success state keeps the original time.
		if (info.getFinishTime() == 0) {
			info.setFinishTime(time);
			TaskRecordManager.put(taskId, info);
		}
	}

	synchronized void forget(int taskId) {
		infos.remove(taskId);
	}

	private CountController.TaskCountInfo getOrCreate(int taskId) {
		CountController.TaskCountInfo info = getTaskCountInfo(taskId);
		if (info == null) {
			info = new CountController.TaskCountInfo();
			infos.put(taskId, info);
		}
		return info;
	}
}
