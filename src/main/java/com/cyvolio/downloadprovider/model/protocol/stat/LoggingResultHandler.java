/*
 * Turns an HTTP result code into a loader stage and stores it on the shared PlaybackLoader: code 0
 * gives 3, any other code gives 4.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;
import java.util.List;
import java.util.Map;

final class LoggingResultHandler implements ResponseCallback {

	final PlaybackLoader loader;

	LoggingResultHandler(final PlaybackLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onResponse(final int status, final Object result,
			final Map<String, List<String>> paramsMap, HttpRequest request) {
		// Only zero counts as success, so codes such as 5 or -1 both yield stage 4.
		final int stage = (status == 0) ? 3 : 4;
		new StringBuilder("status = ").append(stage).append("; errCode = ")
				.append(status);
		loader.setStatus(stage);
	}

}
