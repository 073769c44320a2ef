/*
 * Response callback that records the outcome on the PlaybackLoader it was built with, setting
 * stage 3 when the code is 0 and stage 4 otherwise.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;
import java.util.List;
import java.util.Map;

final class PlaybackResultHandler implements ResponseCallback {

	final PlaybackLoader loader;

	PlaybackResultHandler(final PlaybackLoader playbackLoader) {
		this.loader = playbackLoader;
	}

	@Override
	public final void onResponse(final int status, final Object result,
			final Map<String, List<String>> paramsMap, HttpRequest request) {
		// Any nonzero code, positive or negative, lands in stage 4.
		final int stage = (status == 0) ? 3 : 4;
		loader.setStatus(stage);
	}
}
