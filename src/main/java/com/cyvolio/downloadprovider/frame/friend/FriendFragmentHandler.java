/*
 * Routes the friend tab's messages by their what code to static FriendFragment actions. It drops
 * every message once the fragment has no page root.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.os.Message;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;

/**
 * The friend tab's messages: 1 the circle was opened, 4/5 login state changed (check login and
 * circle again), 2 upload the contacts added since the last time, 7 the circle could not be
 * opened, 100/101 a download task answer.
 */
final class FriendFragmentHandler implements MessageCallback {
	final FriendFragment fragment;

	FriendFragmentHandler(FriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops a message that arrives before the page exists, so no handler touches views that
		// are not there.
		if (fragment.mPageRoot == null) {
			return;
		}
		switch (msg.what) {
		case 1:
		case 4:
		case 5:
			FriendFragment.refreshState(fragment);
			break;
		case 2:
			FriendFragment.initFriendCircleOnce();
			break;
		case 7:
			// When the circle could not be opened, the contact-permission view shows while a
			// network is up, and the error view shows otherwise.
			if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
				FriendFragment.showContactPermissionView(fragment);
			} else {
				fragment.showErrorView();
			}
			break;
		case 100:
		case 101:
			// Both task answers go to one static handler together with the whole message.
			FriendFragment.handleTaskMessage(fragment, msg);
			break;
		default:
			break;
		}
	}
}
