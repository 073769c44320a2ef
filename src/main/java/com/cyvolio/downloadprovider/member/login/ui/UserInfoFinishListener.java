/*
 * Handles a dialog button on the user-info screen by finishing the activity, whichever button was
 * pressed.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.DialogInterface;

final class UserInfoFinishListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFinishListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
