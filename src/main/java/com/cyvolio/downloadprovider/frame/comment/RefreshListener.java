package com.cyvolio.downloadprovider.frame.comment;

import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.k;

final class RefreshListener implements k {
    final CommentActivity activity;

    RefreshListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    /**
     * Starts a load only when none is running and listView.i() is not j.DISABLED.
     */
    @Override
    public final void a() {
        if (!CommentActivity.isLoading(this.activity) && this.activity.listView.i() != j.DISABLED) {
            this.activity.loadComments();
        }
    }
}
