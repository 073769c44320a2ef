/*
 * On page selection, initialises the newly shown tab's list if it has not been started yet and
 * hides the top tip. It then records the tab and refreshes the tab highlight and the filter view.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;

@SuppressWarnings("synthetic-access")
// tab切换监听器
final class CloudTabSwitchListener implements PageSelectCallback {
	final CloudFragment fragment;

	CloudTabSwitchListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onPageSelected(int tab) {
		// Reselecting the current tab skips init and the tip reset, but still refreshes the
		// highlight and the filter.
		if (tab != fragment.currentTab) {
			switch (tab) {
			// These lazy inits pass null, so they report to no PageInitCallback.
			case 2:
				if (!fragment.lixianList.inited)
					fragment.lixianList.init((PageInitCallback) null);
				break;
			case 0:
				if (!fragment.thunderList.vodListStarted)
					fragment.thunderList.initVodList((PageInitCallback) null);
				break;
			case 1:
				if (!fragment.vodList.vodListStarted)
					fragment.vodList.initVodList((PageInitCallback) null);
				break;
			}
			if (fragment.topTipLayout.getAnimation() != null) {
				fragment.topTipLayout.getAnimation().cancel();
				fragment.topTipLayout.clearAnimation();
			}
			fragment.topTipLayout.setVisibility(View.INVISIBLE);
		}
		fragment.currentTab = tab;
		CloudFragment.updateTabSelection(fragment, tab);
		fragment.updateFilterView();
	}
}
