/*
 * Web view listener for the subject fragment. Page-loaded events are ignored. When the JavaScript
 * loading view should be hidden, the fragment's web view is switched to the show_webview state,
 * but only if it is a ThunderWebView, which also rules out null.
 */
package com.cyvolio.downloadprovider.web;

import com.cyvolio.downloadprovider.web.core.ThunderWebView;
import com.cyvolio.downloadprovider.web.core.WebViewListener;
import com.cyvolio.downloadprovider.web.core.WebViewState;

final class SubjectWebViewCallback extends WebViewListener {
	final SubjectFragment fragment;

     SubjectWebViewCallback(SubjectFragment fragment) {
       this.fragment = fragment;
     }

    @Override
    public final void onPageLoaded(String url) {
    }

    @Override
    public final void onHideJavaScriptLoadingView() {
      new StringBuilder("onHideJavaScriptLoadingView , mWebView = ").append(fragment.webView);
      if (fragment.webView instanceof ThunderWebView) {
    	fragment.webView.setState(WebViewState.show_webview);
      }
    }
}
