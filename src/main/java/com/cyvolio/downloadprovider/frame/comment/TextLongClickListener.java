/*
 * Long-press handler for a comment's text view, the counterpart of ItemLongClickListener on the
 * row; it opens the delete dialog for the captured commentId and returns whether the press was
 * consumed.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentItem;

final class TextLongClickListener implements View.OnLongClickListener {
    final CommentItem item;
    final CommentAdapter adapter;

    TextLongClickListener(CommentAdapter commentAdapter, CommentItem commentItem) {
        this.adapter = commentAdapter;
        this.item = commentItem;
    }

    @Override
    public final boolean onLongClick(View v) {
        return CommentActivity.showDeleteDialog(this.adapter.activity, this.item.commentId);
    }
}
