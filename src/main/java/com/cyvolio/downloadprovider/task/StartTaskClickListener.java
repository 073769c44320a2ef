/*
 * Dialog button handler that closes the mobile-network dialog, allows mobile network use app-wide,
 * and starts the captured task unless the service is absent or the task is already operating.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class StartTaskClickListener implements DialogInterface.OnClickListener {
	final private TaskDetailPanel host;
	final private TaskInfo taskInfo;
	
	StartTaskClickListener(final TaskDetailPanel host,final TaskInfo taskInfo) {
		this.host = host;
		this.taskInfo = taskInfo;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (null != this.host.mobileNetDialog) {
			this.host.mobileNetDialog.dismiss();
			TaskDetailPanel.clearMobileNetDialog(this.host);
		}
		// The permission is set even when the task is not started below.
		BrothersApplication.getInstance().setMobileNetworkAllowed(true);
		final DownloadService downloadService = DownloadService.getInstance();
		if (downloadService != null && !this.taskInfo.mIsOperating) {
			// Setting mIsOperating before updateViews and startTask makes a second click skip the
			// start.
			this.taskInfo.mIsOperating = true;
			this.host.updateViews(this.taskInfo,false);
			this.host.startTask(this.taskInfo);
		}
	}
}
