/*
 * Callback for the read-reply POST that reportReaded sends to its first endpoint.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class ReadedReplyListener1 implements ResponseCallback {
	final FeedbackReporter reporter;

	ReadedReplyListener1(FeedbackReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
		// Only assembles a text holding the error code. A failed report is not retried, and the
		// local read marks remain.
		StringBuilder builder = new StringBuilder();
		builder.append("doRoportReadedReply1 result--")
				.append(" errorCode：").append(errorCode);
	}
}
