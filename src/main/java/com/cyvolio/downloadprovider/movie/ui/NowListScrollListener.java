/*
 * Starts loading the next page of now-showing movies when the "new" list comes to rest at its end.
 * It does nothing once the fragment has marked that list as exhausted.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.widget.AbsListView;

final class NowListScrollListener implements AbsListView.OnScrollListener {
    final MovieFragment fragment;

    NowListScrollListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int listCount = this.fragment.nowAdapter.getCount() - 1;
        int lastVisiblePosition = this.fragment.nowListView.getLastVisiblePosition() - 1;
        // The footer sits one past the adapter's last row, so with 10 movies it is at position 10,
        // and 10 - 1 equals 10 - 1. State 0 is SCROLL_STATE_IDLE.
        if (scrollState == 0 && lastVisiblePosition == listCount && !this.fragment.nowNoMore) {
            MovieFragment.loadMore(this.fragment);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
