/*
 * The empty defaults let a listener override just one method. After a failure, id and desc are
 * null and name falls back to the request's title.
 */
package com.cyvolio.downloadprovider.util.collection;

/**
 * Hears how an addDownload/addPlay request ended: status 0 is success; id and name are the
 * resource's, url and refUrl the request's, desc the download addresses (one a line) or the play
 * address. Subclasses override the one they wait for.
 */
public abstract class TaskCallbackAdapter {
	public void onDownloadResult(int status, String id, String name, String url, String refUrl, String desc) {
	}

	public void onPlayResult(int status, String id, String name, String url, String refUrl, String desc) {
	}
}
