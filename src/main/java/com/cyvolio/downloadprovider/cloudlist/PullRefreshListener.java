/*
 * Turns pull gestures on a CloudThunderList into calls to its static startRequest, passing a state
 * that says whether to reload or to fetch more.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.widget.ListView;

import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull from the top reloads the thunder list (not in edit mode); one from the end fetches the
 * next page.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CloudThunderList cloudList;

	PullRefreshListener(CloudThunderList cloudList) {
		this.cloudList = cloudList;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// In edit mode a top pull starts no request; a pull from the end has no such check.
		if (!cloudList.editMode) {
			CloudThunderList.startRequest(cloudList, CloudRefreshState.refreshing);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		CloudThunderList.startRequest(cloudList, CloudRefreshState.obtaining);
	}
}
