/*
 * Dialog button handler that dismisses and clears the activity's loginDialog when one is present.
 * Whichever button was pressed, it then starts LoginManager login for the activity with no status
 * listener and the argument 11.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    LoginDialogClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.loginDialog != null) {
            this.activity.loginDialog.dismiss();
            this.activity.loginDialog = null;
        }
        LoginManager.getInstance().login(this.activity, null, 11);
    }
}
