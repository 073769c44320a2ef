/*
 * Login status listener used by the promotion message handler; on status 0 with type 0 it reports
 * the current user id to the handler's activity as a login.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;

final class PromotionLoginCallback implements StatusListener {

    final PromotionMessageHandler handler;

    PromotionLoginCallback(PromotionMessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public final void onStatusChanged(int status, int type) {
        if (status == 0 && type == 0) {
            PromotionListActivity.notifyLogin(this.handler.activity, LoginManager.getInstance().getUserId());
        }
    }
}
