/*
 * Login status callback that refreshes the lixian panel on status 0 while the activity is live and
 * not finishing; toggleTask runs only then, and a true result skips the refresh.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.member.login.StatusListener;

final class LoginStateListenerImpl implements StatusListener {
	
	final private TaskDetailPanel host;
	
	LoginStateListenerImpl(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onStatusChanged(final int userId, final int status) {
		if (status == 0 && this.host.activity != null && !this.host.activity.isFinishing() && !this.host.toggleTask()) {
			this.host.lixianPanel.refresh();
		}
	}
}
