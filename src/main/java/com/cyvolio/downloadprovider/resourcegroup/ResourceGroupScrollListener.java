/*
 * Drives the floating join icon and the paging of ResourceGroupActivity's list. onScroll fades the
 * icon only for a group without a join record, only after the first scroll-state change, and only
 * while no resources are loading. onScrollStateChanged requests more items when scrolling stops at
 * the end of the list.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.widget.AbsListView;

import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;

final class ResourceGroupScrollListener implements AbsListView.OnScrollListener {
    final ResourceGroupActivity activity;
    /**
     * Holds 48 dp in pixels. When the join layout's top sits above this distance from the screen
     * top, it counts as scrolled away.
     */
    final int scrollThreshold;
    /**
     * Stays false until the first onScrollStateChanged, so onScroll calls made while the list is
     * laid out leave the icon alone.
     */
    boolean hasScrolled;

	ResourceGroupScrollListener(ResourceGroupActivity activity) {
		this.activity = activity;
		scrollThreshold = DensityUtils.dipToPx(activity.getApplicationContext(), 48.0F);
		hasScrolled = false;
	}
	
	@Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 显示或隐藏浮动按钮
		boolean record = GroupManager.getInstance().hasJoinRecord(activity.groupId);
        if (!record) {
            if (hasScrolled && !activity.isLoadingResources) {
                if (firstVisibleItem > 0) {
                    ResourceGroupActivity.fadeInJoinIcon(activity);
                } else {
                    // While the first row is still visible, the icon follows the join layout's
                    // on-screen y. Above scrollThreshold it fades in; otherwise it fades out.
                    int[] location = new int[2];
                    activity.joinOkLayout.getLocationOnScreen(location);
                    if (location[1] < scrollThreshold) {
                        ResourceGroupActivity.fadeInJoinIcon(activity);
                    } else {
                        activity.fadeOutJoinIcon();
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastIndex = activity.adapter.getCount() - 1;
        // Example: with 20 adapter items the last index is 19, so loadMore runs once scrolling is
        // idle and getLastVisiblePosition returns 20.
        int lastPosition = activity.listView.getLastVisiblePosition() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastPosition == lastIndex && !activity.isLoadingResources) {
        	ResourceGroupActivity.loadMore(activity);
        }
        hasScrolled = true;
    }
}
