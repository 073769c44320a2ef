/*
 * setState makes the view visible only for show_webview; show_loading makes it invisible.
 */
package com.cyvolio.downloadprovider.web.core;

/**
 * What a ThunderWebView shows: its loading state or the page.
 */
public enum WebViewState {
	show_loading, show_webview
}
