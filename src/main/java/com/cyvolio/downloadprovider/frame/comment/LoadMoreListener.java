package com.cyvolio.downloadprovider.frame.comment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class LoadMoreListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommentActivity activity;

    LoadMoreListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Loads more only while no load runs and more comments remain; a pull down does nothing.
     */
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!this.activity.isLoadingComments && !this.activity.noMoreComments) {
            this.activity.queryComments();
        }
    }
}
