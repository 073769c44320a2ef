/*
 * Moves the remote login screen between states in response to login-state and device-list
 * messages, running on the handler's thread. It holds the activity only through a weak reference,
 * so a pending message never keeps a finished screen alive. Messages that arrive after the
 * activity has been collected are dropped.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.LoginState;
import com.cyvolio.downloadprovider.pad.R;

import java.lang.ref.WeakReference;

final class LoginHandler extends Handler {
	WeakReference<RemoteLoginActivity> activityRef;

	public LoginHandler(RemoteLoginActivity activity) {
		this.activityRef = new WeakReference<RemoteLoginActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		RemoteLoginActivity activity = (RemoteLoginActivity) this.activityRef.get();
		if (activity != null) {
			switch (msg.what) {
				case 1:
					// A logged-in user goes straight to state 1001. The early return skips
					// super.handleMessage.
					if (LoginManager.getInstance().isLoggedIn()) {
						activity.switchState(1001);
						return;
					} else if (LoginManager.getInstance().isLoggingIn()) {
						activity.showFetching();
						break;
					} else {
						if (LoginState.getInstance().hasError) {
							activity.statusText.setText(R.string.login_failure);
						} else {
							activity.statusText.setText("帐号登录");
						}
						activity.switchState(1000);
						break;
					}
				case 1000:
					// Device list request finished
					activity.titleBar.rightButton.setVisibility(View.VISIBLE);
					activity.titleBar.refreshProgress.setVisibility(View.GONE);
					// An arg1 of zero means success: the screen shows state 1002 and reloads the
					// devices. Any other value shows a toast and returns to state 1000.
					if (msg.arg1 == 0) {
						activity.switchState(1002);
						activity.refreshDeviceList();
						break;
					}
					ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
					ToastUtil.showToast(activity, activity.getString(R.string.remote_control_get_devices_failure));
					activity.switchState(1000);
					break;
				case 2001:
					activity.showFetching();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
