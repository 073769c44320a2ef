/*
 * Adapts the shared resolve call to TaskCallbackAdapter. Both methods resolve the request's url
 * under the caller's tag and pass the request's url and refUrl back with the answer.
 */
package com.cyvolio.downloadprovider.util.collection;

import android.content.Context;

/**
 * util.collect.CollectionManager for resource pages: addDownload answers the page's download
 * addresses, addPlay the address to play it at.
 */
public final class CollectionManager extends com.cyvolio.downloadprovider.util.collect.CollectionManager {
	private static CollectionManager instance;

	private CollectionManager() {
	}

	public static synchronized CollectionManager getInstance() {
		if (instance == null) {
			instance = new CollectionManager();
		}
		return instance;
	}

	public final void addDownload(Object tag, Context context, final DownloadRequest request, final TaskCallbackAdapter callback) {
		resolve(tag, request.url, new Resolved() {
			@Override
			public void onResolved(int result, String id, String title, String playUrl, String downloadUrls) {
				// On success the service's title is never null, because a missing one arrives as
				// "". So request.title only stands in after a failure, when title is null.
				callback.onDownloadResult(result, id, title != null ? title : request.title, request.url, request.refUrl, downloadUrls);
			}
		});
	}

	public final void addPlay(Object tag, Context context, final DownloadRequest request, final TaskCallbackAdapter callback) {
		resolve(tag, request.url, new Resolved() {
			@Override
			public void onResolved(int result, String id, String title, String playUrl, String downloadUrls) {
				// Same title rule as addDownload. desc is the play address, which is null when the
				// answer had none.
				callback.onPlayResult(result, id, title != null ? title : request.title, request.url, request.refUrl, playUrl);
			}
		});
	}
}
