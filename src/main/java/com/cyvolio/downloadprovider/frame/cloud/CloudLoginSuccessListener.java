/*
 * On each toggle, whatever the loggedIn value, returns a live page to its logged-out state. It
 * registers the login listener, wires and shows the login prompt, empties and resets all three
 * lists, updates the tab selection with -1 and refreshes the filter view. Finally it returns to
 * tab 0 with state uninit.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;

@SuppressWarnings("synthetic-access")
// 登出后清空页面数据
final class CloudLoginSuccessListener implements ToggleListener {
	final CloudFragment fragment;

	CloudLoginSuccessListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onToggled(boolean loggedIn) {
		String tag = fragment.tag;
		// Skipped after destroy, so the views of a torn-down fragment are left alone.
		if (fragment.state != CloudLoadState.destroy) {
			LoginManager.getInstance().addLoginListener(fragment.loginStatusListener);
			fragment.loginButton.setOnClickListener(fragment.clickListener);
			fragment.loginWarnView.setVisibility(View.VISIBLE);
			fragment.lixianList.clear();
			fragment.thunderList.reset();
			fragment.vodList.clear();
			fragment.lixianList.resetView();
			fragment.vodList.resetView();
			CloudFragment.updateTabSelection(fragment, -1);
			fragment.updateFilterView();
			fragment.currentTab = 0;
			fragment.state = CloudLoadState.uninit;
		}
	}
}
