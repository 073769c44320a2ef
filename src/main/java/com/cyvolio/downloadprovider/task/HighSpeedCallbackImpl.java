/*
 * Bridges the high-speed view callback to TaskDetailPanel: a change marks the panel's task as
 * high-speed done before requesting high speed, and availability is read from the DownloadService
 * singleton.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.view.HighSpeedCallback;

final class HighSpeedCallbackImpl implements HighSpeedCallback {
	
	final private TaskDetailPanel host;
	
	HighSpeedCallbackImpl(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public void onHighSpeedChanged(final boolean result) {
		this.host.taskInfo.mIsHighSpeedDone = true;
		TaskDetailPanel.requestHighSpeed(this.host, this.host.taskInfo, result);
	}
	
	@Override
	public boolean isTaskHighSpeedAvailable(final int taskId) {
		boolean result = false;
		final DownloadService ds = DownloadService.getInstance();
		// With no service instance the task is reported unavailable.
		if (ds != null) {
			result = ds.isHighSpeedEnabled(taskId);
		}
		return result;
	}
}
