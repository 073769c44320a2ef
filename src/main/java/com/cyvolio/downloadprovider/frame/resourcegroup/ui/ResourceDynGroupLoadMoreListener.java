/*
 * Starts loading the next page when the last row of the pull-to-refresh list becomes visible, by
 * calling ResourceDynGroupListView.loadMore on the list view it was built with.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ResourceDynGroupLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final ResourceDynGroupListView listView;

	ResourceDynGroupLoadMoreListener(ResourceDynGroupListView root) {
		this.listView = root;
	}

	/** Loads the next page unless a request is already running. */
	@Override
    public final void onLastItemVisible() {
		if (!this.listView.requesting) {
			this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			ResourceDynGroupListView.loadMore(this.listView);
		}
	}
}
