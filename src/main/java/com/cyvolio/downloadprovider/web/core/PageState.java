/*
 * Static, so there is one pair for the whole process, and with several ThunderWebViews the last
 * one to report wins. The methods are synchronized so any thread may read, and each value stays
 * null until its first report.
 */
package com.cyvolio.downloadprovider.web.core;

/**
 * The url and title of the page a ThunderWebView showed last.
 */
public final class PageState {
	private static String pageUrl;
	private static String pageTitle;

	private PageState() {
	}

	static synchronized void setPageUrl(String url) {
		pageUrl = url;
	}

	static synchronized void setPageTitle(String title) {
		pageTitle = title;
	}

	public static synchronized String getPageUrl() {
		return pageUrl;
	}

	public static synchronized String getPageTitle() {
		return pageTitle;
	}
}
