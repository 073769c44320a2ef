/*
 * Handles a click on one user-center list row by calling UserCenterDetailActivity.openSitcom with
 * the adapter's activity and the TV item fixed at construction.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.TvItem;

final class UserCenterDeviceClickListener implements View.OnClickListener {
    final UserCenterListAdapter adapter;
    /**
     * Captured per row, so each listener always acts on the item it was built with.
     */
    final TvItem tvItem;

    UserCenterDeviceClickListener(UserCenterListAdapter adapter, TvItem tvItem) {
        this.adapter = adapter;
        this.tvItem = tvItem;
    }

    @Override
    public final void onClick(View view) {
        UserCenterDetailActivity.openSitcom(this.adapter.activity, this.tvItem);
    }
}
