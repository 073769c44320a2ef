/*
 * Resolves an episode page through the shared resolve call, keyed by the caller's tag, and hands
 * only the play address to CrackCallback.
 */
package com.cyvolio.downloadprovider.util.crack;

import android.content.Context;

/**
 * util.collect.CollectionManager for episode pages: requestCrack resolves the page into the
 * address to play it at.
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

	public final void requestCrack(Object tag, Context context, final DownloadRequest request, final CrackCallback callback) {
		resolve(tag, request.url, new Resolved() {
			@Override
			public void onResolved(int result, String id, String title, String playUrl, String downloadUrls) {
				// The request object comes back unchanged, so the caller can tell episodes apart.
				// playUrl is null on failure.
				callback.onCrackResult(result, request, playUrl);
			}
		});
	}
}
