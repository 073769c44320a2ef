package com.cyvolio.downloadprovider.member.pay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PaymentWebViewClient extends WebViewClient
{

    PaymentWebViewClient(PaymentWebActivity paymentwebactivity)
    {
        activity = paymentwebactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        PaymentWebActivity.hideLoading(activity);
        // 0 is View.VISIBLE; the page is shown only after loading has finished.
        activity.webView.setVisibility(0);
        webview.requestFocus();
        (new StringBuilder("onPageFinished=")).append(s);
        super.onPageFinished(webview, s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        (new StringBuilder("onPageStart=")).append(s);
        // Once finished is set, new pages no longer show loading or hide the WebView (8 is
        // View.GONE).
        if (!activity.finished)
        {
            PaymentWebActivity.showLoading(activity);
            activity.webView.setVisibility(8);
            webview.requestFocus();
        }
        // Any URL containing "status" anywhere is passed to handleStatusUrl, even after finished
        // is set.
        if (s.contains("status"))
            PaymentWebActivity.handleStatusUrl(activity, s);
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
    }

    final PaymentWebActivity activity;
}
