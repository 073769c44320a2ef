/*
 * Tracks page loads in the payment web activity. When a page starts, the activity's loading view
 * is shown and its WebView hidden, unless the activity's finished flag is set. When a page
 * finishes, the loading view is hidden and the WebView shown again. On page start, any URL
 * containing "status" is also handed to the activity.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PaymentWebViewClient extends WebViewClient
{

    PaymentWebViewClient(PaymentWebActivity webActivity)
    {
        activity = webActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        PaymentWebActivity.hideLoading(activity);
        // The page is shown only after loading has finished.
        activity.webView.setVisibility(View.VISIBLE);
        view.requestFocus();
        (new StringBuilder("onPageFinished=")).append(url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        (new StringBuilder("onPageStart=")).append(url);
        // Once finished is set, page starts no longer hide the WebView or show the loading view.
        if (!activity.finished)
        {
            PaymentWebActivity.showLoading(activity);
            activity.webView.setVisibility(View.GONE);
            view.requestFocus();
        }
        // A plain substring match anywhere in the URL, checked even when finished is set and
        // before the superclass callback runs.
        if (url.contains("status"))
            PaymentWebActivity.handleStatusUrl(activity, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    final PaymentWebActivity activity;
}
