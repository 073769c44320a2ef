/*
 * Handles a click on the third-party login page's refresh control by calling the activity's
 * refresh method.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class UnionLoginRefreshClickListener implements View.OnClickListener {
    final UnionLoginActivity activity;

    UnionLoginRefreshClickListener(UnionLoginActivity unionLoginActivity) {
        this.activity = unionLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refresh();
    }
}
