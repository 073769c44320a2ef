/*
 * Mutable holder: the four-argument constructor fills type, refUrl, pageTitle and from, while
 * pageUrl and statSource are set directly on the fields afterwards.
 */
package com.cyvolio.downloadprovider.app;

/**
 * How a list of links found on a web page is offered for download: the panel's type, the page
 * the links came from, and where the request started (for statistics).
 */
public class DownloadConfig {

	public int type;
	public String refUrl;
	public String pageTitle;
	public String pageUrl;
	public int from;
	public String statSource;

	public DownloadConfig() {
	}

	public DownloadConfig(int type, String refUrl, String pageTitle, int from) {
		this.type = type;
		this.refUrl = refUrl;
		this.pageTitle = pageTitle;
		this.from = from;
	}
}
