/*
 * Handles the confirm button of the delete dialog. It sends the remote delete request for the
 * given tasks, closes the dialog, leaves edit mode, clears the selection and tells the user the
 * deletion is under way.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog2;
import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final RemoteTaskActivity activity;
	/**
	 * Raw list of tasks given when the dialog was built, passed unchanged to the delete request.
	 */
	final List tasks;
	final ConfirmDialog2 confirmDialog;

	DeleteConfirmListener(RemoteTaskActivity activity, List tasks, ConfirmDialog2 confirmDialog) {
		this.activity = activity;
		this.tasks = tasks;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog's checkbox state goes in as the third argument. The request is sent before
		// the selection is cleared below.
		this.activity.taskManager.deleteTasksWithFiles(this.activity.device.id, this.tasks, this.confirmDialog.isChecked(), this.activity.device.toString());
		dialog.dismiss();
		this.activity.setEditMode(false);
		this.activity.taskManager.unselectAllTasks();
		Context applicationContext = this.activity.getApplicationContext();
		ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
		ToastUtil.showToast(applicationContext, this.activity.getString(R.string.deleting_task_waiting));
	}
}
