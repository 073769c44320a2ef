/*
 * Opens the registration protocol page, an HTML file bundled in the app assets, through
 * HelpActivity.start with its asset URL.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.frame.settings.HelpActivity;

final class ProtocolClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ProtocolClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HelpActivity.start(this.activity, "file:///android_asset/reg_protocol/protocol.html");
    }
}
