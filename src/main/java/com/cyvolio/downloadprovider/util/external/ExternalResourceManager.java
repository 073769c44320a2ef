/*
 * Resolves an external resource's page through the shared resolve call and reports to
 * util.task.TaskCallbackAdapter. The filePath and gcid it passes are always null.
 */
package com.cyvolio.downloadprovider.util.external;

import android.content.Context;

import com.cyvolio.downloadprovider.util.task.TaskCallbackAdapter;

/**
 * util.collect.CollectionManager for resources on other sites: download answers the resource
 * page's download addresses, play the address to play it at. A request is pending under the
 * resource's page address, which TaskManager.release takes.
 */
public final class ExternalResourceManager extends com.cyvolio.downloadprovider.util.collect.CollectionManager {
	private static ExternalResourceManager instance;

	private ExternalResourceManager() {
	}

	public static synchronized ExternalResourceManager getInstance() {
		if (instance == null) {
			instance = new ExternalResourceManager();
		}
		return instance;
	}

	public final void download(String sourceTag, Context context, final ExternalResource resource,
			final TaskCallbackAdapter callback) {
		// The page address is both the tag and the query. Two requests for one resource therefore
		// share a tag, and a release or cancel with that address drops both.
		resolve(resource.playUrl, resource.playUrl, new Resolved() {
			@Override
			public void onResolved(int result, String id, String title, String playUrl, String downloadUrls) {
				// The resource's own title is reported, not the service's. After a failure the
				// last argument is null.
				callback.onTaskResult(result, resource.sourceId, null, null, resource.title, downloadUrls);
			}
		});
	}

	public final void play(String sourceTag, Context context, final ExternalResource resource,
			final TaskCallbackAdapter callback) {
		resolve(resource.playUrl, resource.playUrl, new Resolved() {
			@Override
			public void onResolved(int result, String id, String title, String playUrl, String downloadUrls) {
				callback.onPlayResult(result, resource.sourceId, null, null, resource.title, playUrl);
			}
		});
	}
}
