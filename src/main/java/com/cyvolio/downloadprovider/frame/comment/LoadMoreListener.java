package com.cyvolio.downloadprovider.frame.comment;

import com.handmark.pulltorefresh.library.n;

final class LoadMoreListener implements n {
    final CommentActivity activity;

    LoadMoreListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void a() {
    }

    /**
     * Loads more only while isLoading reports true or needReload is set; a() does nothing.
     */
    @Override
    public final void b() {
        if (CommentActivity.isLoading(this.activity) || this.activity.needReload) {
            this.activity.loadComments();
        }
    }
}
