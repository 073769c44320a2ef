/*
 * Dialog button handler that closes the redownload dialog, shows the redownloading dialog and
 * deletes the captured task through the panel.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.service.TaskInfo;

final class TaskInfoConfirmClickListener implements DialogInterface.OnClickListener {
	final private TaskDetailPanel host;
	TaskInfoConfirmClickListener(final TaskDetailPanel host,final TaskInfo taskInfo) {
		this.host = host;
		this.taskInfo = taskInfo;
	}
	final private TaskInfo taskInfo;
	@Override
	public final void onClick(final DialogInterface dialog,final int which) {
		if (null != this.host.redownloadDialog) {
			this.host.redownloadDialog.dismiss();
			TaskDetailPanel.clearRedownloadDialog(this.host);
		}
		// The redownloading dialog is up before deleteTask is called.
		TaskDetailPanel.showRedownloadingDialog(this.host);
		TaskDetailPanel.deleteTask(this.host, this.taskInfo);
	}
}
