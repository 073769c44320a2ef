/*
 * Connects the pull-to-refresh list's two pull directions to the feed view.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull at the top reloads the newest dynamics; a pull at the end loads older ones.
 */
final class PullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ResourceDynGroupListView view;

	PullListener(ResourceDynGroupListView view) {
		this.view = view;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.view.requestRefresh();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fires only while the list's mode allows pulls from the end; AdapterDataCallback sets
		// PULL_FROM_START after a fallback page, which turns this off.
		ResourceDynGroupListView.loadMore(this.view);
	}
}
