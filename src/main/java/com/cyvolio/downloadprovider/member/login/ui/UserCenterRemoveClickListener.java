/*
 * Handles a click in a user-center list row by calling UserCenterDetailActivity.onSitcomBookClick
 * with the adapter's activity and this listener's TV item.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.TvItem;

final class UserCenterRemoveClickListener implements View.OnClickListener {
    final UserCenterListAdapter adapter;
    /**
     * Captured at construction, so one listener instance belongs to exactly one TV item.
     */
    final TvItem tvItem;

    UserCenterRemoveClickListener(UserCenterListAdapter adapter, TvItem tvItem) {
        this.adapter = adapter;
        this.tvItem = tvItem;
    }

    @Override
    public final void onClick(View view) {
        UserCenterDetailActivity.onSitcomBookClick(this.adapter.activity, this.tvItem);
    }
}
