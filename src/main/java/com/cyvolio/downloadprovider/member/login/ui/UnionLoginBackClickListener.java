/*
 * Handles the back control on the third-party login page. It stops the web view, loads a blank
 * page and clears its history, then hands off to the activity's back handling.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class UnionLoginBackClickListener implements View.OnClickListener {
    final UnionLoginActivity activity;

    UnionLoginBackClickListener(UnionLoginActivity unionLoginActivity) {
        this.activity = unionLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.webView.stopLoading();
        this.activity.webView.loadUrl("about:blank");
        this.activity.webView.clearHistory();
        // Back handling comes last, after the web view has been stopped and emptied.
        this.activity.onBackPressed();
    }
}
