/*
 * Sends a back click to activity.resetClick; this listener only holds the activity reference.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    BackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.resetClick();
    }
}
