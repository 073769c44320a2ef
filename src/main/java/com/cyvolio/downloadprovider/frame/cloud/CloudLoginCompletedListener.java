/*
 * Reacts to connection-state events by loading the fragment's data after a successful login and
 * then unregistering the fragment's loginStatusListener from LoginManager.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;

@SuppressWarnings("synthetic-access")
// 登录成功后再进行帐号初始化
final class CloudLoginCompletedListener implements ConnectionStateListener {
	final CloudFragment fragment;

	CloudLoginCompletedListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onConnectionStateChanged(int what, int extra, boolean so) {
		String tag = fragment.tag;
		StringBuilder builder = new StringBuilder("OnLoginCompleted , event = ");
		builder.append(what);
		builder.append(" , errCode = ");
		builder.append(extra);
		// Only what 0 with extra 0 counts as success. Data is loaded unless the state is destroy,
		// while the listener is removed in either case.
		if (what == 0 && extra == 0) {
			if (fragment.state != CloudLoadState.destroy)
				fragment.loadData();
			LoginManager.getInstance().removeLoginListener(fragment.loginStatusListener);
		}
	}
}
