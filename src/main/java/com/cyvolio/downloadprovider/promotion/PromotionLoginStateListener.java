/*
 * Forwards login toggles to the promotion list activity: true reports a login with the current
 * user id from LoginManager, false reports a logout.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class PromotionLoginStateListener implements ToggleListener {

    final PromotionListActivity activity;

    PromotionLoginStateListener(PromotionListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public final void onToggled(boolean loginResult) {
        if (loginResult) {
            PromotionListActivity.notifyLogin(this.activity, LoginManager.getInstance().getUserId());
        } else {
            PromotionListActivity.notifyLogout(this.activity);
        }
    }
}
