/*
 * Reports web page progress and titles for the third-party login activity. It shows the progress
 * view until loading passes 85 percent, then hides it. It also picks the text of the title bar
 * from the page title.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UnionLoginWebChromeClient extends WebChromeClient {
    final UnionLoginActivity activity;

    UnionLoginWebChromeClient(UnionLoginActivity unionLoginActivity) {
        this.activity = unionLoginActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        // Progress runs 0–100, so 86 and above count as loaded. Any later report of 85 or below
        // shows the view again.
        if (newProgress > 85) {
            UnionLoginActivity.hideProgress(this.activity);
        } else {
            this.activity.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        // A null title leaves the current title text unchanged.
        if (title != null) {
            // The page's own title is used only when it contains both fixed substrings. Otherwise
            // the entry's title plus a fixed suffix is shown.
            if (title.contains("示例") && title.contains("绑定")) {
                this.activity.titleText.setText(title);
            } else {
                this.activity.titleText.setText(this.activity.unionLoginInfo.title + "登录");
            }
        }
    }
}
