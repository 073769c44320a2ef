/*
 * Receives capacity updates and passes them to the user-info screen's handler as message 101. The
 * bundle holds the total and the used amount, and UserInfoHandlerCallback reads them back.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.CapacityListener;

final class UserInfoFlowListener implements CapacityListener {
    final UserInfoActivity activity;

    UserInfoFlowListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onCapacityChanged(int status, long total, long remaining) {
        // Only statuses 2 and 0 are forwarded; every other status is dropped.
        if (status == 2 || status == 0) {
            Message msg = this.activity.handler.obtainMessage(101);
            Bundle bundle = new Bundle();
            bundle.putLong("flowtotal", total);
            // The used amount is derived here. For example, a total of 1000 with 300 remaining
            // sends 700.
            bundle.putLong("flowused", total - remaining);
            msg.setData(bundle);
            this.activity.handler.sendMessage(msg);
        }
    }
}
