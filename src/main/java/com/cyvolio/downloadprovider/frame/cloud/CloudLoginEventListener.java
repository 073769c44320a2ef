/*
 * Calls loadData on the fragment when an event arrives with event 0 and code 0, and ignores every
 * other event. Unlike CloudLoginCompletedListener, it checks no destroy state and never
 * unregisters anything.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import com.cyvolio.downloadprovider.member.login.StatusListener;

@SuppressWarnings("synthetic-access")
// 登录完成后加载数据
final class CloudLoginEventListener implements StatusListener {
	final CloudFragment fragment;

	CloudLoginEventListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onStatusChanged(int event, int code) {
		String tag = fragment.tag;
		StringBuilder builder = new StringBuilder("onLoginCompleted , event = ");
		builder.append(event);
		builder.append(" , errCode = ");
		builder.append(code);
		if (event == 0 && code == 0)
			fragment.loadData();
	}
}
