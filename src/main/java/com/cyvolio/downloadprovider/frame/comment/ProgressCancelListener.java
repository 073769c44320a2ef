/*
 * On cancel, dismisses the activity's deleteDialog if one is present and clears it through
 * CommentActivity.clearDeleteDialog; unlike DialogConfirmListener, it deletes nothing.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    ProgressCancelListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
            CommentActivity.clearDeleteDialog(this.activity);
        }
    }
}
