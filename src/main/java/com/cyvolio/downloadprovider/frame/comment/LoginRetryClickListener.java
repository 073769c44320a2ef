/*
 * Dialog button handler that dismisses the login dialog through
 * CommentActivity.dismissLoginDialog, then starts login for the activity with a
 * LoginResultCallback and the argument 11.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

final class LoginRetryClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    LoginRetryClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommentActivity.dismissLoginDialog(this.activity);
        LoginManager.getInstance().login(this.activity, new LoginResultCallback(this), 11);
    }
}
