package com.cyvolio.downloadprovider.remote.ui;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.create.CreateTaskDialog;

/**
 * The create dialog's answer in remote mode: the link becomes a task on the activity's device. The
 * type travels on as the request tag.
 */
final class CreateTaskListener implements CreateTaskDialog.OnCreateListener {
	final RemoteTaskActivity activity;

	CreateTaskListener(RemoteTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreate(int type, String url, String name) {
		activity.taskManager.createDownloadTask(activity.device.deviceId, type, url, name, null, String.valueOf(type));
		ToastUtil.showToast(activity, activity.getString(R.string.creating_task_waiting));
	}
}
