package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.pay.net.PayStateListener;
import com.cyvolio.downloadprovider.member.pay.net.PriceInfo;

/**
 * Shows the first price from a pay query, but only when both status codes are zero.
 */
final class UserInfoPayCallback implements PayStateListener {
    final UserInfoActivity activity;

    UserInfoPayCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onPayStateChanged(Object obj, int i, int i2) {
        if (i2 == 0 && i == 0) {
            // Only the first price is shown, followed by a fixed suffix.
            double d = ((PriceInfo) obj).prices[0];
            this.activity.vipPriceText.setText(String.valueOf(d) + "\u5143/\u6708)");
        }
    }
}
