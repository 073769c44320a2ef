/*
 * Handles the confirm button of the logout dialog. It dismisses the dialog the activity holds,
 * logs out through LoginManager and finishes the activity.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

final class UserInfoLogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoLogoutConfirmListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
            this.activity.onDialogDismissed();
        }
        // Logout and finish run even when no dialog was held. The dismissal step alone depends on
        // the null check.
        LoginManager.getInstance().logout(true);
        this.activity.finish();
    }
}
