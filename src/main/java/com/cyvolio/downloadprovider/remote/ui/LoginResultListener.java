/*
 * Forwards connection-state changes to the activity's deviceListener handler as a message with
 * what set to 1, so they are handled on that handler's thread.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.os.Message;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;

final class LoginResultListener implements ConnectionStateListener {
	final RemoteLoginActivity activity;

	private LoginResultListener(RemoteLoginActivity remoteLoginActivity) {
		this.activity = remoteLoginActivity;
	}

	LoginResultListener(RemoteLoginActivity remoteLoginActivity, byte unused) {
		this(remoteLoginActivity);
	}

	@Override
	public final void onConnectionStateChanged(int onLineState, int error, boolean hasTasks) {
		// Only states 0 and 1 are forwarded; any other state is dropped.
		if (onLineState == 1 || onLineState == 0) {
			// obtainMessage ties the message to deviceListener, so sendToTarget delivers it there.
			Message msg = this.activity.deviceListener.obtainMessage();
			msg.what = 1;
			msg.arg1 = error;
			msg.arg2 = onLineState;
			msg.obj = Boolean.valueOf(hasTasks);
			msg.sendToTarget();
		}
	}
}
