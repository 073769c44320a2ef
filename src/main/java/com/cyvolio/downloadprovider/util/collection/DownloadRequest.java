/*
 * Plain holder filled by the caller; addDownload and addPlay read url, refUrl and title from it.
 */
package com.cyvolio.downloadprovider.util.collection;

/**
 * A resource page to fetch through the collection service: its url, the page that links to it,
 * its title, the caller's action type and whether the tasks start at once.
 */
public final class DownloadRequest {
	public boolean autoStart;
	public String title;
	public String url;
	public String refUrl;
	public String actionType;
}
