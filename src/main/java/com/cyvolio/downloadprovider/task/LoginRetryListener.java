/*
 * Login status callback that requests high speed for the task and refresh flag captured at
 * construction, once status 0 arrives and the panel still has an activity.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.member.login.StatusListener;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class LoginRetryListener implements StatusListener {
	final private TaskDetailPanel host;
	/**
	 * Captured here, so the request uses this TaskInfo even if the panel's taskInfo is replaced
	 * later.
	 */
	final private TaskInfo taskInfo;
	final private boolean refresh;
	LoginRetryListener(final TaskDetailPanel host,final TaskInfo taskInfo, final boolean refresh) {
		this.host = host;
		this.taskInfo = taskInfo;
		this.refresh = refresh;
	}
	
	@Override
	public final void onStatusChanged(final int userId, final int status) {
		if (status == 0 && this.host.activity != null) {
			TaskDetailPanel.requestHighSpeed(this.host, this.taskInfo, this.refresh);
		}
	}
}
