/*
 * Empty hooks, called on the main thread by ThunderWebView's clients and by JsInterface;
 * onPageFinished and onPageLoaded both fire, in that order, for each finished load.
 */
package com.cyvolio.downloadprovider.web.core;

/**
 * Page events of a ThunderWebView; a listener overrides the ones it needs.
 */
public abstract class WebViewListener {

	public void onPageStarted(String url) {
	}

	public void onPageFinished(String url) {
	}

	public void onPageLoaded(String url) {
	}

	public void onTitleChanged(String title) {
	}

	/**
	 * The page's script says its own loading view is gone.
	 */
	public void onHideJavaScriptLoadingView() {
	}
}
