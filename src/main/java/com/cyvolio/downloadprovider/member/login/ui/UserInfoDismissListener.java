/*
 * Handles a dialog button on the user-info screen by dismissing the dialog the activity holds and
 * then telling the activity.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.DialogInterface;

final class UserInfoDismissListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoDismissListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no dialog held, the click does nothing, and onDialogDismissed is not called either.
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
            this.activity.onDialogDismissed();
        }
    }
}
