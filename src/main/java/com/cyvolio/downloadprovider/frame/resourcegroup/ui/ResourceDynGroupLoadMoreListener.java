package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.k;

/**
 * Load-more callback for ResourceDynGroupListView, guarded by that view's requesting flag.
 */
final class ResourceDynGroupLoadMoreListener implements k {
	final ResourceDynGroupListView listView;

	ResourceDynGroupLoadMoreListener(ResourceDynGroupListView root) {
		this.listView = root;
	}

	/** Loads the next page unless a request is already running. */
	@Override
    public final void a() {
		if (!this.listView.requesting) {
			this.listView.setMode(j.PULL_FROM_END);
			this.listView.loadMore();
		}
	}
}
