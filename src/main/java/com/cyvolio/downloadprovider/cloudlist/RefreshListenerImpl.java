/*
 * Turns the list's end-of-list event into CloudListBTFileActivity.loadMore.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads the next page when the end of the list shows, unless a load runs or no pages are left.
 */
final class RefreshListenerImpl implements PullToRefreshBase.OnLastItemVisibleListener {
	final CloudListBTFileActivity activity;

	RefreshListenerImpl(CloudListBTFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// A non-null pendingLoadMoreToken means a load is out; ResultCallbackImpl clears it when
		// the matching reply arrives.
		if (!activity.noMoreData && activity.pendingLoadMoreToken == null) {
			CloudListBTFileActivity.loadMore(activity);
		}
	}
}
