/*
 * Plain holder; createTask reads only url and title, and turns a null one into an empty string for
 * the server.
 */
package com.cyvolio.downloadprovider.util.offline;

/**
 * A resource to fetch through the offline server: its url and title, the caller's source type,
 * whether it is enabled and the caller's extra info.
 */
public final class DownloadRequest {
	public String type;
	public boolean enabled;
	public String url;
	public String extraInfo;
	public String title;
}
