/*
 * Wraps the system NotificationManager in a lazily created singleton bound to the application
 * context. A finished task's notification uses the task id both as its notification id and as its
 * PendingIntent request code. Each task therefore gets its own entry and its own pending extras,
 * and cancelNotification with that id removes the entry. Every notification goes through build(),
 * with the download-done icon and auto-cancel set.
 */
package com.cyvolio.downloadprovider.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.task.DownloadListFragment;

import java.util.List;

/**
 * The app's status-bar notifications: one per finished task (id = task id, opening the download
 * list's finished page on the task, with noti_id and task_id to clear it), the PC transfer result,
 * and those other parts post through notify.
 */
public class NotificationHelper {
	/** noti_id of a finished task's notification; 8000 asks the list to clear them all. */
	public static final int NOTI_TASK_FINISHED = 1001;
	/**
	 * This id is fixed, so a new transfer result replaces the previous one instead of adding a
	 * second entry.
	 */
	private static final int NOTI_PC_TRANSFER = 406430;
	private static NotificationHelper instance;
	private final Context context;
	private final NotificationManager manager;

	protected NotificationHelper(Context context) {
		// Keeping the application context means the long-lived singleton never holds on to the
		// caller's activity.
		this.context = context.getApplicationContext();
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized NotificationHelper getInstance(Context context) {
		// If the context is null before the first creation, instance stays null and callers get
		// null back. Once the helper exists, the context passed in is ignored.
		if (instance == null && context != null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public void notify(int id, Notification notification) {
		manager.notify(id, notification);
	}

	/** Tells the user a task has finished; the notification opens the download list's finished page on it. */
	public void showFinishNotification(TaskInfo task) {
		// When the user has turned notifications off, nothing is posted and nothing is built.
		if (!ConfigManager.getInstance().isNotificationEnabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(DownloadListFragment.EXTRA_KEY_WHICH, DownloadListFragment.INDEX_FINISHED_TASKS);
		bundle.putInt(DownloadListFragment.EXTRA_KEY_TASKID, task.mTaskId);
		bundle.putString(DownloadListFragment.EXTRA_KEY_FROM, DownloadListFragment.EXTRA_VALUE_FROM_DONE_NOTI);
		bundle.putInt("noti_id", NOTI_TASK_FINISHED);
		bundle.putInt("task_id", task.mTaskId);
		Intent intent = new Intent(context, DownloadListActivity.class);
		// NEW_TASK is required because the context is the application's, not an activity.
		// CLEAR_TOP with SINGLE_TOP reuses an already open list instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(DownloadListFragment.EXTRA_KEY_BUNDLE, bundle);
		// The per-task request code together with FLAG_UPDATE_CURRENT gives each task its own
		// PendingIntent, so two finished tasks never share extras. IMMUTABLE stops the receiving
		// side from altering them.
		PendingIntent pending = PendingIntent.getActivity(context, task.mTaskId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The task id is also the notification id, so a task that finishes again replaces its
		// earlier entry.
		notify(task.mTaskId, build(context.getString(R.string.service_task_finished), task.mFileName, pending));
	}

	public void showPcTransferResult(short result) {
		// Only a result of exactly 1 counts as done; 0, 2, negative values and anything else show
		// the failure text.
		int text = result == 1 ? R.string.service_pc_transfer_done : R.string.service_pc_transfer_failed;
		// Posted with a title only and no tap action.
		notify(NOTI_PC_TRANSFER, build(context.getString(text), null, null));
	}

	public void cancelNotification(int taskId) {
		manager.cancel(taskId);
	}

	/**
	 * A null task is skipped quietly.
	 */
	public void cancelNotification(TaskInfo task) {
		if (task != null) {
			cancelNotification(task.mTaskId);
		}
	}

	public void clearTaskNotification(TaskInfo task) {
		cancelNotification(task);
	}

	/**
	 * The list itself must not be null, but null entries in it are skipped by cancelNotification.
	 */
	public void clearTaskNotifications(List<TaskInfo> tasks) {
		for (TaskInfo task : tasks) {
			cancelNotification(task);
		}
	}

	/**
	 * Does nothing until getInstance has created the helper. After that it removes every
	 * notification this app has posted, including the transfer result.
	 */
	public static void clearAll() {
		if (instance != null) {
			instance.manager.cancelAll();
		}
	}

	/**
	 * Only the title is required. A null text or intent is simply left unset, and auto-cancel
	 * removes the entry once it is tapped.
	 */
	private Notification build(String title, String text, PendingIntent intent) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(title).setAutoCancel(true);
		if (text != null) {
			builder.setContentText(text);
		}
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		return builder.build();
	}
}
