/*
 * Holds the content, user name and timestamp TextViews of one comment row; CommentAdapter stores
 * it as the row's tag so rebinding skips findViewById.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.widget.TextView;

final class CommentViewHolder {
    final CommentActivity activity;
    public TextView content;
    public TextView timestamp;
    public TextView userName;

    CommentViewHolder(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
