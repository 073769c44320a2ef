/*
 * Receives login result codes for the user-info screen and posts each one to the activity's
 * handler as message 100, with the code in arg1.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.login.ResultCodeListener;

final class UserInfoLoginCodeListener implements ResultCodeListener {
    final UserInfoActivity activity;

    UserInfoLoginCodeListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onResultCode(int resultCode) {
        // No message is posted once the activity is destroyed, so its handler gets no work after
        // teardown.
        if (!this.activity.destroyed) {
            this.activity.handler.obtainMessage(100, resultCode, -1).sendToTarget();
        }
    }
}
