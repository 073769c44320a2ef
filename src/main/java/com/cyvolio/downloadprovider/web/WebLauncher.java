/*
 * Builds the intents that open the app's browser activities, naming each target class by a string
 * within this package. Every opener that takes a url normalizes it with convertUrl, and start adds
 * FLAG_ACTIVITY_NEW_TASK when the context isn't an Activity. The many same-shaped methods end in
 * openUrl, which opens the sniffing browser, or in openWebPage, which opens the detail page.
 * showDownloadList passes its links and config through static fields, which the browser takes and
 * clears, so each list is used once.
 */
package com.cyvolio.downloadprovider.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.AppLaunchParams;
import com.cyvolio.downloadprovider.app.DownloadConfig;
import com.cyvolio.downloadprovider.model.ConsumeInfo;
import com.cyvolio.downloadprovider.model.StatRecord;
import com.cyvolio.downloadprovider.url.DownData;

import java.util.List;

/**
 * Opens the app's browser pages: the sniffing browser (ThunderBrowserActivity), the detail, list
 * and search result pages. Every form is static; getInstance, init and prepare are kept for the
 * callers that call the static forms through an instance.
 */
public final class WebLauncher {
	/**
	 * Targets are named by string, so a moved or renamed activity shows up only when its intent is
	 * started.
	 */
	static final String PKG = "com.cyvolio.downloadprovider.web.";
	static final String BROWSER = PKG + "ThunderBrowserActivity";
	static final String DETAIL = PKG + "DetailPageBrowserActivity";
	static final String SEARCH_RESULT = PKG + "SearchResultBrowserActivity";

	private static WebLauncher instance;
	/**
	 * One pending list at a time: a second showDownloadList before the browser takes the first
	 * replaces it.
	 */
	private static List<DownData> downloadList;
	private static DownloadConfig downloadConfig;
	/**
	 * Unlike the static fields, this lives on the singleton instance.
	 */
	private StatRecord lastRecord;

	private WebLauncher() {
	}

	/**
	 * Lazily created; synchronized so two threads can't each create an instance.
	 */
	public static synchronized WebLauncher getInstance() {
		if (instance == null) {
			instance = new WebLauncher();
		}
		return instance;
	}

	public static WebLauncher init() {
		return getInstance();
	}

	public static WebLauncher prepare() {
		return getInstance();
	}

	/**
	 * Trims the address and puts "http://" in front when it names no scheme.
	 */
	public static String convertUrl(String url) {
		// Null passes through as null.
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (url.length() > 0 && !url.contains("://")) {
			url = "http://" + url;
		}
		return url;
	}

	public static String getFromTypeName(BrowserPageInfo fromType) {
		// Null counts as unknow.
		return fromType == null ? BrowserPageInfo.unknow.name() : fromType.name();
	}

	static void start(Context context, Intent intent) {
		// Android requires FLAG_ACTIVITY_NEW_TASK when the context isn't an Activity, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The search result page: it loads url and shows key in its search box; from names where the
	 * search started.
	 */
	public static void openSearchResult(Context context, String url, String key, String from) {
		// The url is passed as given, without convertUrl.
		Intent intent = new Intent().setClassName(context, SEARCH_RESULT);
		intent.putExtra("url", url);
		intent.putExtra("key", key);
		intent.putExtra("from", from);
		start(context, intent);
	}

	/**
	 * The sniffing browser; sniff tells it to look for downloadable resources on the page.
	 */
	public static void openUrl(Context context, String url, boolean sniff, BrowserPageInfo pageInfo) {
		// A null or empty url opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent().setClassName(context, BROWSER);
		intent.putExtra("url", convertUrl(url));
		intent.putExtra("sniff", sniff);
		// A null pageInfo is sent as unknow, so the browser always finds a BrowserPageInfo.
		intent.putExtra("page_info", pageInfo == null ? BrowserPageInfo.unknow : pageInfo);
		start(context, intent);
	}

	public static void openUrl(Context context, String url) {
		openUrl(context, url, true, BrowserPageInfo.unknow);
	}

	public static void launchBrowser(Context context, String url, boolean sniff, BrowserPageInfo pageInfo) {
		openUrl(context, url, sniff, pageInfo);
	}

	public static void launchUrl(Context context, String url, boolean sniff, BrowserPageInfo pageInfo) {
		openUrl(context, url, sniff, pageInfo);
	}

	public static void open(Context context, String url, boolean sniff, BrowserPageInfo pageInfo) {
		openUrl(context, url, sniff, pageInfo);
	}

	public static void openBrowser(Context context, String url, boolean sniff, BrowserPageInfo pageInfo) {
		openUrl(context, url, sniff, pageInfo);
	}

	/**
	 * The sniffing browser with a title for its page.
	 */
	public static void openBrowser(Context context, String url, String title) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent().setClassName(context, BROWSER);
		intent.putExtra("url", convertUrl(url));
		intent.putExtra("title", title);
		intent.putExtra("sniff", true);
		intent.putExtra("page_info", BrowserPageInfo.unknow);
		start(context, intent);
	}

	/**
	 * The detail page: a titled page whose script can make tasks; fromType goes with its tasks
	 * and stats.
	 */
	public static void openWebPage(Context context, String url, String title, int fromType) {
		// A null or empty url opens nothing; the title is passed on as it is, even when null.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent().setClassName(context, DETAIL);
		intent.putExtra("key_url", convertUrl(url));
		intent.putExtra("key_title", title);
		intent.putExtra("key_from", fromType);
		start(context, intent);
	}

	public static void openUrl(Context context, String url, String title) {
		openWebPage(context, url, title, 0);
	}

	public static void openDetailPage(Context context, String url, String title) {
		openWebPage(context, url, title, 0);
	}

	public static void launch(Context context, String url, String title) {
		openWebPage(context, url, title, 0);
	}

	public static void launch(Context context, String url, String title, int fromType) {
		openWebPage(context, url, title, fromType);
	}

	public static void openWeb(Context context, String url, String title) {
		openWebPage(context, url, title, 0);
	}

	public static void openWeb(Context context, String url, String title, int fromType) {
		openWebPage(context, url, title, fromType);
	}

	public static void openPage(Context context, int fromType, String url, BrowserPageInfo pageInfo) {
		// An empty title makes the detail page set showPageTitle.
		openWebPage(context, url, "", fromType);
	}

	public static void openPage(Context context, String url, BrowserPageInfo pageInfo) {
		openWebPage(context, url, "", 0);
	}

	/**
	 * A local page named by its class (a bare name is taken from this package), given the url and
	 * the page's parameter.
	 */
	public static void startLocalPage(Context context, String url, String className, String param) {
		if (TextUtils.isEmpty(className)) {
			return;
		}
		// A name with a dot is taken as a full class name. A bare name such as
		// ListPageBrowserActivity is prefixed with PKG.
		Intent intent = new Intent().setClassName(context, className.contains(".") ? className : PKG + className);
		intent.putExtra("key_url", convertUrl(url));
		intent.putExtra("key_param", param);
		start(context, intent);
	}

	/**
	 * The browser showing the given links in its sniff panel, offered for download as config
	 * says, over the page url (none: the list alone).
	 */
	public static void showDownloadList(Context context, String url, List<DownData> list, DownloadConfig config) {
		// The list travels in static fields, not in the intent. The browser takes it in onCreate
		// and turns its sniffing off.
		downloadList = list;
		downloadConfig = config;
		Intent intent = new Intent().setClassName(context, BROWSER);
		// A null url stays null, and the browser then loads no page.
		intent.putExtra("url", url == null ? null : convertUrl(url));
		intent.putExtra("sniff", false);
		intent.putExtra("page_info", BrowserPageInfo.unknow);
		start(context, intent);
	}

	/** A list of apps offered for download. */
	public static void launchApkList(Context context, String url, List<DownData> list, AppLaunchParams params) {
		// params must not be null: its mode and from go into the config together with the page
		// url.
		showDownloadList(context, url, list, new DownloadConfig(params.mode, url, null, params.from));
	}

	/** The list handed over by showDownloadList, once. */
	static List<DownData> takeDownloadList() {
		// Returns the pending list and clears it, so a second call gets null.
		List<DownData> list = downloadList;
		downloadList = null;
		return list;
	}

	static DownloadConfig takeDownloadConfig() {
		DownloadConfig config = downloadConfig;
		downloadConfig = null;
		return config;
	}

	/** Where the page about to open was picked, reported once the user acts on it. */
	public void setConsumeInfo(ConsumeInfo info) {
		// Stored on the singleton and returned by getLastRecord. Assigning it to a StatRecord
		// field means ConsumeInfo is a StatRecord.
		lastRecord = info;
	}

	public StatRecord getLastRecord() {
		return lastRecord;
	}
}
