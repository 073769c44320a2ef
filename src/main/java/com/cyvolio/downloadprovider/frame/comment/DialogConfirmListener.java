/*
 * Confirm handler for the delete dialog. It dismisses and clears the activity's deleteDialog when
 * one is set, then calls CommentActivity.deleteComment with the text given at construction. The
 * delete call runs even when no dialog was set.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final String text;
    final CommentActivity activity;

    DialogConfirmListener(CommentActivity commentActivity, String text) {
        this.activity = commentActivity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
            CommentActivity.clearDeleteDialog(this.activity);
        }
        CommentActivity.deleteComment(this.activity, this.text);
    }
}
