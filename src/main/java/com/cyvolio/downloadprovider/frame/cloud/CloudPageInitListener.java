/*
 * Receives page-init results. On result 0 it scrolls to the reported page, hides the loading view,
 * wires the three tab buttons and marks the page inited. On any other result it retries init for
 * page 1 or 2 with the same load listener. Nothing happens once the state is destroy.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;

@SuppressWarnings("synthetic-access")
// 页面初始化监听器
final class CloudPageInitListener implements PageInitCallback {
	final CloudFragment fragment;

	CloudPageInitListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onPageInited(int result, int pageId) {
		String tag = fragment.tag;
		StringBuilder builder = new StringBuilder("onInited : result = ");
		builder.append(result);
		builder.append(" , pageIndex = ");
		builder.append(pageId);
		if (fragment.state != CloudLoadState.destroy) {
			if (result == 0) {
				CloudFragment.scrollToTab(fragment, pageId);
				fragment.loadingView.setVisibility(View.GONE);
				fragment.tabLixian.setOnClickListener(fragment.clickListener);
				fragment.tabThunder.setOnClickListener(fragment.clickListener);
				fragment.tabVod.setOnClickListener(fragment.clickListener);
				fragment.state = CloudLoadState.inited;
			} else if (pageId == 1)
				fragment.lixianList.init(fragment.loadListener);
			else if (pageId == 2)
				fragment.thunderList.initVodList(fragment.loadListener);
		}
	}
}
