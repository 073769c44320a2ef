/*
 * Triggers paging on the group list when scrolling stops at the bottom, unless the no-more state
 * is already shown.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.widget.AbsListView;

/**
 * 资源分组列表页面列表滚动事件
 *
 */
final class GroupListScrollListener implements AbsListView.OnScrollListener {
    final GroupListFragment fragment;

    GroupListScrollListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Paging is decided only when scrolling settles, so per-frame scroll events are ignored.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The two -1 offsets cancel, so loadMore needs the ListView's last visible position to
        // equal the adapter's count; e.g. a count of 20 needs position 20.
        int totalCount = fragment.adapter.getCount() - 1;
        int currentPos = fragment.listView.getLastVisiblePosition() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (currentPos == totalCount) {
                if (!fragment.noMoreShown) {
                    GroupListFragment.loadMore(fragment);
                }
            }
        }
    }
}
