/*
 * Handles the feed's replies on the UI thread and updates the ResourceDynGroupListView. Success
 * results go to the view's refresh or load-more handlers and offline refreshes produce a tip,
 * while failed load-mores and fallback pages append cached items. The request flag is cleared
 * where a request ends, and any known message finishes the pull animation.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.os.Message;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.DynamicListManager;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListResult;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * The feed's replies on the UI thread: 3103 the dynamics page (arg1 error code, arg2 1 for a
 * refresh, 0 for older ones), 2000 cached recommendations to show (arg2 how many are new), 2001
 * a refresh while offline, 2002 cached items that stand in for a page the server did not give.
 * Each ends the pull in progress.
 */
final class AdapterDataCallback implements MessageCallback {
	final ResourceDynGroupListView view;

	AdapterDataCallback(ResourceDynGroupListView view) {
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3103:
			// An object of any other type counts as a failed reply.
			ResourceListResult result = msg.obj instanceof ResourceListResult ? (ResourceListResult) msg.obj : null;
			// Success needs arg1 0, a result and a returnCode of 0 all at once.
			if (msg.arg1 == 0 && result != null && result.returnCode == 0) {
				if (msg.arg2 == 1) {
					ResourceDynGroupListView.handleRefreshResult(this.view, result);
				} else {
					ResourceDynGroupListView.handleLoadMoreResult(this.view, result);
				}
			} else if (msg.arg2 == 0) {
				this.view.loadCacheOnError();
			}
			// Cleared here so the next pull can send a request.
			this.view.requesting = false;
			break;
		case 2000:
			ResourceDynGroupListView.showItems(this.view, (List<ListItem>) msg.obj);
			// The tip shows only when new items came; the count passed is always 0.
			if (msg.arg2 > 0 && this.view.tipsListener != null) {
				this.view.tipsListener.onRefreshTips(BrothersApplication.instance.getString(R.string.res_group_dyn_refresh_tips, Integer.valueOf(msg.arg2)), 0);
			}
			break;
		case 2001:
			if (this.view.tipsListener != null) {
				this.view.tipsListener.onRefreshTips(BrothersApplication.instance.getString(R.string.net_disable), 0);
			}
			break;
		case 2002:
			List<ListItem> items = (List<ListItem>) msg.obj;
			if (items != null && items.size() > 0) {
				// The next fallback page starts below the last item shown now.
				DynamicListManager.setBottomIndex(((RecommendedResource) items.get(items.size() - 1).data).fakeTime);
				this.view.adapter.appendItems(items);
				this.view.adapter.notifyDataSetChanged();
			}
			this.view.requesting = false;
			// Leaves only pulls from the top, so pulling at the end stops after a fallback page.
			this.view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		default:
			// Unknown codes return before onRefreshComplete and leave the pull running.
			return;
		}
		this.view.onRefreshComplete();
	}
}
