/*
 * Sets up a WebView with script and DOM storage on, its own WebViewClient and WebChromeClient, and
 * a default JsInterface. Page events flow from the two clients into PageState, the WebViewListener
 * and the JsCallback. Thunder, ed2k and magnet navigations meet script downloads in offerDownload,
 * which hands each DownData to every receiver that is set. Receivers are plain fields that can be
 * set at any time and are checked for null at each use. The chrome client also hosts one
 * full-screen custom view at a time and hides the page while it shows.
 */
package com.cyvolio.downloadprovider.web.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.url.DownData;

import java.util.List;

/**
 * The app's WebView: runs the page's script with the JsInterface, turns thunder, ed2k and magnet
 * links into downloads, and reports page events to its listener and callbacks.
 */
public class ThunderWebView extends WebView {
	MessageCallback messageCallback;
	WebViewListener listener;
	DownloadCallback downloadCallback;
	DownloadRequestCallback downloadRequestCallback;
	JsInterface jsInterface;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;

	public ThunderWebView(Context context) {
		super(context);
		init();
	}

	public ThunderWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new PageClient());
		setWebChromeClient(new ChromeClient());
		// Registers a default interface, so setJsCallback works before any call to addJsInterface.
		addJsInterface(new JsInterface());
	}

	static boolean isDownloadLink(String url) {
		// Null counts as no link, and Locale.US keeps the case folding from changing with the
		// device language; "Magnet:?xt=..." lowers to "magnet:?xt=..." and matches.
		String lower = url == null ? "" : url.toLowerCase(java.util.Locale.US);
		return lower.startsWith("thunder://") || lower.startsWith("ed2k://") || lower.startsWith("magnet:");
	}

	public final void addJsInterface(JsInterface js) {
		if (jsInterface != null) {
			// A new interface with no JsCallback inherits the old one's, and the old interface is
			// unhooked so its pending posts do nothing.
			js.jsCallback = js.jsCallback != null ? js.jsCallback : jsInterface.jsCallback;
			jsInterface.webView = null;
		}
		jsInterface = js;
		js.webView = this;
		addJavascriptInterface(js, JsInterface.NAME);
	}

	public final void setJsCallback(JsCallback callback) {
		// Writes to the current interface; a later addJsInterface keeps this callback unless the
		// new interface brings its own.
		jsInterface.jsCallback = callback;
	}

	public final void setMessageCallback(MessageCallback callback) {
		messageCallback = callback;
	}

	public final void setWebViewListener(WebViewListener l) {
		listener = l;
	}

	public final void setDownloadCallback(DownloadCallback callback) {
		downloadCallback = callback;
	}

	/**
	 * Overloads the name above, so a bare null argument will not compile without a cast.
	 */
	public final void setDownloadCallback(DownloadRequestCallback callback) {
		downloadRequestCallback = callback;
	}

	/** Hands one download from the page to whichever callbacks are set. */
	final void offerDownload(DownData data) {
		// Taken from the page showing when the download reaches the UI thread, not from the page
		// showing when the script asked.
		if (data.refUrl == null) {
			data.refUrl = getUrl();
		}
		// Every receiver that is set gets the same DownData, in this order, so one download can be
		// handled by several of them.
		if (listener instanceof BrowserCallback) {
			((BrowserCallback) listener).onDownload(data);
		}
		if (jsInterface != null && jsInterface.jsCallback != null) {
			jsInterface.jsCallback.onAddTask(data);
		}
		if (downloadCallback != null) {
			downloadCallback.onDownload(data);
		}
		if (downloadRequestCallback != null) {
			downloadRequestCallback.onDownloadRequest(data);
		}
	}

	final void offerDownloads(List<DownData> list) {
		// Unlike offerDownload, refUrl is left as given, and the two download callbacks are not
		// called.
		if (listener instanceof BrowserCallback) {
			((BrowserCallback) listener).onBatchDownload(list);
		}
		if (jsInterface != null && jsInterface.jsCallback != null) {
			jsInterface.jsCallback.onAddTasks(list);
		}
	}

	public final void openUrl(String url) {
		loadUrl(url);
	}

	public final void loadPage(String url) {
		loadUrl(url);
	}

	public final boolean canNavigateBack() {
		return canGoBack();
	}

	public final void navigateBack() {
		goBack();
	}

	/**
	 * True from onShowCustomView until hideCustomView clears the view.
	 */
	public final boolean isCustomViewShown() {
		return customView != null;
	}

	public final void hideCustomView() {
		if (customView != null) {
			customView.setVisibility(View.GONE);
			if (customView.getParent() instanceof ViewGroup) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			// Cleared before the callback runs, so a re-entrant onHideCustomView finds nothing to
			// do and returns.
			customView = null;
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			customViewCallback = null;
			setVisibility(View.VISIBLE);
		}
	}

	public final void setState(WebViewState state) {
		// Loading hides the page with INVISIBLE, which, unlike GONE, keeps its layout space.
		setVisibility(state == WebViewState.show_webview ? View.VISIBLE : View.INVISIBLE);
	}

	public final void release() {
		destroy();
	}

	@Override
	public void destroy() {
		// Unhooks the interface first, so script calls still queued on the main thread drop out
		// instead of reaching a destroyed view.
		if (jsInterface != null) {
			jsInterface.webView = null;
		}
		super.destroy();
	}

	final class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the navigation, and the link becomes a DownData whose refUrl
			// is the page it was clicked on; any other url loads normally.
			if (isDownloadLink(url)) {
				DownData data = new DownData();
				data.url = url;
				data.refUrl = getUrl();
				offerDownload(data);
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded before the listeners run, so they can already read it from PageState.
			PageState.setPageUrl(url);
			if (listener != null) {
				listener.onPageStarted(url);
			}
			if (jsInterface != null && jsInterface.jsCallback != null) {
				jsInterface.jsCallback.onPageStart(url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (listener != null) {
				// Both hooks fire for every finished load, in this order, with the same url.
				listener.onPageFinished(url);
				listener.onPageLoaded(url);
			}
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			PageState.setPageTitle(title);
			if (listener != null) {
				listener.onTitleChanged(title);
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is allowed at a time, so a second request is refused at once
			// through its own callback.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The view fills the whole root, which must be a ViewGroup, and the page goes GONE
			// beneath it until hideCustomView.
			ViewGroup root = (ViewGroup) getRootView();
			root.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			customView = view;
			customViewCallback = callback;
			setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();
		}
	}
}
