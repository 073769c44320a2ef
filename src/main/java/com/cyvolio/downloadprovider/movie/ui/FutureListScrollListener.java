/*
 * Starts loading the next page of upcoming movies when the future list comes to rest at its end.
 * It does nothing once the fragment has marked that list as exhausted.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.widget.AbsListView;

final class FutureListScrollListener implements AbsListView.OnScrollListener {
    final MovieFragment fragment;

    FutureListScrollListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int listCount = this.fragment.futureAdapter.getCount() - 1;
        int lastVisiblePosition = this.fragment.futureListView.getLastVisiblePosition() - 1;
        // Adapter positions exclude the footer but the list's positions include it. With 10 movies
        // the footer sits at position 10, so 10 - 1 equals 10 - 1 exactly when the footer is the
        // last visible row. State 0 is SCROLL_STATE_IDLE.
        if (scrollState == 0 && lastVisiblePosition == listCount && !this.fragment.futureNoMore) {
            MovieFragment.loadMore(this.fragment);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
