/*
 * Passes every cancel to CommentActivity.dismissLoginDialog on the owning activity, whichever
 * dialog fired it.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    CancelListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CommentActivity.dismissLoginDialog(this.activity);
    }
}
