/*
 * On cancel, dismisses the activity's loginDialog if one is present and nulls the field, so later
 * checks see no login dialog; a null field is skipped.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    LoginDialogCancelListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.loginDialog != null) {
            this.activity.loginDialog.dismiss();
            this.activity.loginDialog = null;
        }
    }
}
