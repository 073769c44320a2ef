/*
 * Long-press handler for a comment row. It calls CommentActivity.showDeleteDialog for the captured
 * item's commentId and returns that result as whether the long click was consumed.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentItem;

final class ItemLongClickListener implements View.OnLongClickListener {
    final CommentItem item;
    final CommentAdapter adapter;

    ItemLongClickListener(CommentAdapter commentAdapter, CommentItem commentItem) {
        this.adapter = commentAdapter;
        this.item = commentItem;
    }

    @Override
    public final boolean onLongClick(View v) {
        return CommentActivity.showDeleteDialog(this.adapter.activity, this.item.commentId);
    }
}
