package com.cyvolio.downloadprovider.frame.cloud;

import com.cyvolio.downloadprovider.member.login.StatusListener;

@SuppressWarnings("synthetic-access")
// 登录完成后加载数据
final class CloudLoginEventListener implements StatusListener {
	final CloudFragment fragment;

	CloudLoginEventListener(CloudFragment cloudfragment) {
		super();
		fragment = cloudfragment;
	}

	/**
	 * Loads data on event 0 with errCode 0. Unlike CloudLoginCompletedListener, it neither checks
	 * for destroy nor unregisters.
	 */
	@Override
	public final void onStatusChanged(int i, int j) {
		String s = fragment.tag;
		StringBuilder stringbuilder = new StringBuilder("onLoginCompleted , event = ");
		stringbuilder.append(i);
		stringbuilder.append(" , errCode = ");
		stringbuilder.append(j);
		if (i == 0 && j == 0)
			fragment.loadData();
	}
}
