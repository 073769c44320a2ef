package com.cyvolio.downloadprovider.frame.comment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CommentActivity activity;

    RefreshListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    /**
     * Starts a load only when none is running and the list mode is not DISABLED.
     */
    @Override
    public final void onLastItemVisible() {
        if (!this.activity.isLoadingComments && this.activity.commentListView.getMode() != PullToRefreshBase.Mode.DISABLED) {
            this.activity.queryComments();
        }
    }
}
