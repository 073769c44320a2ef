/*
 * Posts a bare message, with what set to 1, to the activity's deviceListener whenever the login
 * flag changes. The isLogging value itself is not placed in the message.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.os.Message;

import com.cyvolio.downloadprovider.member.login.FlagListener;

final class LoginStateListener implements FlagListener {
	final RemoteLoginActivity activity;

	private LoginStateListener(RemoteLoginActivity remoteLoginActivity) {
		this.activity = remoteLoginActivity;
	}

	LoginStateListener(RemoteLoginActivity remoteLoginActivity, byte unused) {
		this(remoteLoginActivity);
	}

	@Override
	public final void onFlagChanged(boolean isLogging) {
		String tag = this.activity.TAG;
		new StringBuilder("MyLogingStateChangedObserver isLogging:").append(isLogging);
		// obtainMessage binds the message to that handler, so sendToTarget delivers it there.
		Message msg = this.activity.deviceListener.obtainMessage();
		msg.what = 1;
		msg.sendToTarget();
	}
}
