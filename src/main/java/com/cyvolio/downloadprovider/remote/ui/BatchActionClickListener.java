/*
 * Opens the delete confirmation for the tasks selected in the task activity's edit mode, or warns
 * the user when nothing is selected.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.content.Context;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;

final class BatchActionClickListener implements View.OnClickListener {
	final RemoteTaskActivity activity;

	BatchActionClickListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(View view) {
		// Clicks outside edit mode are ignored.
		if (this.activity.editMode) {
			// A count of zero shows an alarm toast and returns before any dialog opens.
			if (this.activity.taskManager.getSelectedCount() <= 0) {
				Context applicationContext = this.activity.getApplicationContext();
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.showToast(applicationContext, "请至少选择一个任务");
				return;
			}
			RemoteTaskActivity.showDeleteConfirmDialog(this.activity);
		}
	}
}
