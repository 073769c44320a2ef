/*
 * Forwards each offline capacity result, with its code and info object, straight to the user-info
 * activity's updateLixianCapacity. Unlike UserInfoLoginCodeListener, it does not check whether the
 * activity is destroyed.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;
import com.cyvolio.downloadprovider.member.login.LixianCapacityListener;

final class UserInfoLoginResultListener implements LixianCapacityListener {
    final UserInfoActivity activity;

    UserInfoLoginResultListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onLixianCapacity(int code, LixianCapacityInfo lixianCapacityInfo) {
        this.activity.updateLixianCapacity(code, lixianCapacityInfo);
    }
}
