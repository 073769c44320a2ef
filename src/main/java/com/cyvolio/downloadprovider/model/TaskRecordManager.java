/*
 * Stores each record as text in the task_records preferences file, keyed by the task id in
 * decimal. put and remove use commit, so the write finishes before they return. remove also clears
 * TaskCountManager's cached copy.
 */
package com.cyvolio.downloadprovider.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * Keeps each task's count record (CountController.TaskCountInfo) across runs, as "maxSpeed,finishTime"
 * under the task id.
 */
public class TaskRecordManager {

	private static SharedPreferences prefs() {
		return BrothersApplication.getInstance().getSharedPreferences("task_records", Context.MODE_PRIVATE);
	}

	static CountController.TaskCountInfo get(int taskId) {
		String text = prefs().getString(String.valueOf(taskId), null);
		if (text == null) {
			return null;
		}
		// Example: stored "2048,0" gives maxSpeed 2048 and finishTime 0, an unfinished task; put
		// writes the same shape back.
		String[] parts = text.split(",");
		CountController.TaskCountInfo info = new CountController.TaskCountInfo();
		info.maxSpeed = Long.parseLong(parts[0]);
		info.setFinishTime(Long.parseLong(parts[1]));
		return info;
	}

	static void put(int taskId, CountController.TaskCountInfo info) {
		prefs().edit().putString(String.valueOf(taskId), info.maxSpeed + "," + info.getFinishTime()).commit();
	}

	/** Forgets a task's record, as when the task is deleted or downloaded again. */
	public static void remove(int taskId) {
		// Clearing the cache as well keeps a later TaskCountManager.save from writing the old
		// figures back under this id.
		TaskCountManager.getInstance().forget(taskId);
		prefs().edit().remove(String.valueOf(taskId)).commit();
	}

	public static void removeRecord(int taskId) {
		remove(taskId);
	}
}
