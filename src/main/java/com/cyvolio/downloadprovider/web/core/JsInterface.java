/*
 * Receives calls from the page's script on the WebView's own script thread and replays each one on
 * the main thread through a single Handler. Page actions become Messages handed to the attached
 * view's MessageCallback, with their arguments in arg1, obj or a Bundle. Titles and the loading
 * view go to the JsCallback and the listener, and downloads go through
 * ThunderWebView.offerDownload and offerDownloads. Both links, webView and jsCallback, are read
 * only when the posted work runs, so detaching the view drops any calls still pending.
 */
package com.cyvolio.downloadprovider.web.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.vod.PlayParams;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;

import java.util.List;

/**
 * The object a page's script calls (window.thunder). Each call reaches the activity on the main
 * thread: page actions (plays and whole-page downloads among them) as messages to the view's
 * MessageCallback, single downloads and titles through the view's callbacks.
 */
public class JsInterface {
	/**
	 * The global name the script sees; addJsInterface registers every interface under it.
	 */
	public static final String NAME = "thunder";
	static final String TAG = "JsInterface";

	/**
	 * Set by ThunderWebView.addJsInterface, and cleared when the interface is replaced or the view
	 * is destroyed; every posted runnable reads it when it runs, so work meant for a gone view is
	 * dropped.
	 */
	ThunderWebView webView;
	/**
	 * Read when the posted work runs, not when the script calls; null skips the call.
	 */
	JsCallback jsCallback;
	/**
	 * Script calls arrive off the UI thread, and this main-looper handler moves every callback
	 * onto it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static void logForJS(String text) {
		Log.d(TAG, text);
	}

	/**
	 * Builds the message on the main thread and hands it straight to handleMessage rather than
	 * through a queue, so its target stays null; a view with no MessageCallback drops it silently.
	 */
	private void send(final int what, final int arg1, final Object obj, final Bundle data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null && webView.messageCallback != null) {
					Message msg = Message.obtain(null, what, arg1, 0, obj);
					if (data != null) {
						msg.setData(data);
					}
					webView.messageCallback.handleMessage(msg);
				}
			}
		});
	}

	/**
	 * openUrl, openBrowser and openLocalPage share this layout, so the receiver reads the url from
	 * one key.
	 */
	private static Bundle urlData(String url) {
		Bundle data = new Bundle();
		data.putString("url_key", url);
		return data;
	}

	/** Runs a function of the page's script. */
	final void callScript(final String script) {
		// Posted because loadUrl on a WebView belongs on the UI thread, and callers may be on any
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:" + script);
				}
			}
		});
	}

	@JavascriptInterface
	public void log(String text) {
		logForJS(text);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		send(1014, 0, null, urlData(url));
	}

	@JavascriptInterface
	public void openBrowser(String url) {
		send(1015, 0, null, urlData(url));
	}

	@JavascriptInterface
	public void openLocalPage(String url, String name, String from) {
		Bundle data = urlData(url);
		data.putString("name_key", name);
		data.putString("from_key", from);
		send(1026, 0, null, data);
	}

	@JavascriptInterface
	public void openDetailPage(String url) {
		// Unlike the Bundle calls, these carry their single string in msg.obj.
		send(1035, 0, url, null);
	}

	@JavascriptInterface
	public void openPageList(String json) {
		send(1037, 0, json, null);
	}

	@JavascriptInterface
	public void loadStarted() {
		send(1020, 0, null, null);
	}

	@JavascriptInterface
	public void loading() {
		send(1019, 0, null, null);
	}

	@JavascriptInterface
	public void loadFinished() {
		send(1018, 0, null, null);
	}

	@JavascriptInterface
	public void showSearchBar(boolean show) {
		// The flag travels in arg1: true as 1, false as 0.
		send(1021, show ? 1 : 0, null, null);
	}

	@JavascriptInterface
	public void openPromotionCode() {
		send(1040, 0, null, null);
	}

	@JavascriptInterface
	public void login() {
		send(1045, 0, null, null);
	}

	@JavascriptInterface
	public void openActivationCode() {
		send(1046, 0, null, null);
	}

	/** The activation screen; the benefit centre reads the argument as its source, the promotion list as its url. */
	@JavascriptInterface
	public void openActivation(String from) {
		send(1047, 0, from, null);
	}

	@JavascriptInterface
	public void joinGroup() {
		send(1048, 0, null, null);
	}

	@JavascriptInterface
	public void openPromotionList(String url) {
		send(1049, 0, url, null);
	}

	/** The promotion code screen of a promotion type ("2"). */
	@JavascriptInterface
	public void openActivationCodeOfType(String type) {
		send(1050, 0, type, null);
	}

	@JavascriptInterface
	public void share(String pageUrl, String imgUrl, String title, String type) {
		Bundle data = new Bundle();
		data.putString("share_pageurl_key", pageUrl);
		data.putString("share_imgurl_key", imgUrl);
		data.putString("share_title_key", title);
		data.putString("share_type_key", type);
		send(1042, 0, null, data);
	}

	/** {"groupId":..,"op":"join"|"quit"} */
	@JavascriptInterface
	public void groupOperation(String json) {
		send(1043, 0, json, null);
	}

	/** {"click":..,"groupInfo"|"resourceInfo":{..}} */
	@JavascriptInterface
	public void groupClick(String json) {
		send(1044, 0, json, null);
	}

	/** Plays a video of the page (901, its PlayParams): its url and title. */
	@JavascriptInterface
	public void play(String url, String title) {
		PlaySource source = new PlaySource();
		source.url = url;
		source.sourceUrl = url;
		source.title = title;
		source.name = title;
		// The PlayParams, built here on the script thread, becomes the message's obj.
		send(901, 0, new PlayParams(source, PlayType.normal), null);
	}

	/** Downloads the page's files at once (902, the list): a JSON array of {"url","name","size"}. */
	@JavascriptInterface
	public void downloadAll(String json) {
		// Parsing runs on the script thread before the post; bad JSON gives an empty or partial
		// list, never null.
		send(902, 0, WebUrlParser.parseUrls(json), null);
	}

	@JavascriptInterface
	public void setTitle(final String title) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null title is dropped rather than passed on.
				if (jsCallback != null && title != null) {
					jsCallback.onTitleReceived(title);
				}
			}
		});
	}

	@JavascriptInterface
	public void hideLoadingView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both receivers hear it: first the JsCallback, then the view's listener.
				if (jsCallback != null) {
					jsCallback.onHideLoadingView();
				}
				if (webView != null && webView.listener != null) {
					webView.listener.onHideJavaScriptLoadingView();
				}
			}
		});
	}

	@JavascriptInterface
	public void download(String url, String name) {
		// The DownData is built on the script thread; offerDownload then fills refUrl on the UI
		// thread, where getUrl may be called.
		final DownData data = new DownData();
		data.url = url;
		data.name = name;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.offerDownload(data);
				}
			}
		});
	}

	/** A JSON array of {"url","name","size"} objects. */
	@JavascriptInterface
	public void downloadList(String json) {
		// Unlike downloadAll, this goes to offerDownloads, which calls the BrowserCallback
		// listener and the JsCallback instead of the MessageCallback; an empty list is still
		// passed on.
		final List<DownData> list = WebUrlParser.parseUrls(json);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.offerDownloads(list);
				}
			}
		});
	}
}
