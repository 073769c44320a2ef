/*
 * HTTP callback for the reply-list request: sets the box's request state and forwards the result
 * and error code to the box's messageHandler.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class FeedbackReplyBoxListener implements ResponseCallback {
	final FeedbackReplyBox box;

	FeedbackReplyBoxListener(FeedbackReplyBox box) {
		this.box = box;
	}

	@Override
	public final void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest httpRequest) {
		// errorCode 0 gives 3; any other value gives 4.
		int state = (errorCode == 0) ? 3
				: 4;
		box.setState(state);
		// what 4000 matches the case in FeedbackReplyBoxHandler; arg1 carries errorCode, and obj
		// carries the parsed list or null.
		box.messageHandler.obtainMessage(4000, errorCode, -1, result).sendToTarget();
		StringBuilder builder = new StringBuilder();
		builder.append("sendToServer onComplete errCode=").append(errorCode);
	}

}
