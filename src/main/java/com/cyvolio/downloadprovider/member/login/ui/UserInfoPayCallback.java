/*
 * Receives pay-state updates for the user-info screen. For state 0 and type 0, it shows the first
 * price of the received PriceInfo in the VIP price text.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.pay.net.PayStateListener;
import com.cyvolio.downloadprovider.member.pay.net.PriceInfo;

final class UserInfoPayCallback implements PayStateListener {
    final UserInfoActivity activity;

    UserInfoPayCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onPayStateChanged(Object bean, int type, int state) {
        if (state == 0 && type == 0) {
            // In this case the bean must be a PriceInfo with at least one price, or the cast or
            // the array read throws.
            double price = ((PriceInfo) bean).prices[0];
            // The price is printed with String.valueOf and followed by a fixed unit suffix that
            // ends with a closing parenthesis.
            this.activity.vipPriceText.setText(String.valueOf(price) + "\u5143/\u6708)");
        }
    }
}
