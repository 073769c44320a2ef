/*
 * Handles the message 1 that DataListenerImpl posts, in which arg1 is the result, arg2 the no-more
 * flag and obj the request token. It updates the activity's views from it.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Shows a loaded page (message 1) when it answers the pending request: the list, the end of the
 * pages, or the load error.
 */
final class ResultCallbackImpl implements MessageCallback {
	final CloudListBTFileActivity activity;

	ResultCallbackImpl(CloudListBTFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other messages, null tokens and replies to an older request are dropped, so a stale page
		// never repaints the list.
		if (msg.what != 1 || msg.obj == null || msg.obj != activity.pendingLoadMoreToken) {
			return;
		}
		// Cleared before the outcome is read, so a failed load also frees the way for a new one.
		CloudListBTFileActivity.clearPendingToken(activity);
		if (msg.arg1 != 0) {
			CloudListBTFileActivity.showLoadError(activity);
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.onRefreshComplete();
		activity.adapter.notifyDataSetChanged();
		if (msg.arg2 == 1) {
			CloudListBTFileActivity.handleNoMoreData(activity);
		} else {
			// Pages remain, so pulling from the end stays on.
			activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}
}
