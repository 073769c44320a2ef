/*
 * Remote-mode listener for the create dialog. onTaskCreated only shows the creating_task_waiting
 * toast on the held activity. It takes no arguments, so it cannot tell whether the task was made.
 */
package com.cyvolio.downloadprovider.remote.ui;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.create.TaskCreateListener;

/**
 * The create dialog's answer in remote mode: the dialog hands the link to the activity
 * (onNewIntent, "create_remote"), which makes the task on its device; this tells the user.
 */
final class CreateTaskListener implements TaskCreateListener {
	final RemoteTaskActivity activity;

	CreateTaskListener(RemoteTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskCreated() {
		// The message text is read from the activity's resources, so it follows the activity's
		// current locale.
		ToastUtil.showToast(activity, activity.getString(R.string.creating_task_waiting));
	}
}
