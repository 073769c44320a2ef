/*
 * On cancel, dismisses the activity's reportDialog if it is still set and nulls the field, so
 * later checks see no open report dialog; a null field is skipped.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    DialogCancelListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.reportDialog != null) {
            this.activity.reportDialog.dismiss();
            this.activity.reportDialog = null;
        }
    }
}
