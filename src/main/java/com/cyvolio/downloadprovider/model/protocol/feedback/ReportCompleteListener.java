/*
 * Callback for a sendFeedback POST. It records the request state and, if the reporter has a
 * handler, posts a completion message carrying a PosterInfo.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import com.cyvolio.downloadprovider.poster.PosterInfo;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 监听向服务器发送意见反馈成功与否.
 */
final class ReportCompleteListener implements ResponseCallback {
	final FeedbackReporter reporter;
	
	ReportCompleteListener(FeedbackReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void onResponse(int errorCode, Object temp, Map<String, List<String>> header, HttpRequest httpRequest) {
		// errorCode 0 gives state 3; any other value gives 4.
		int state = (errorCode == 0) ? 3 : 4;
		reporter.setState(state);
		// PosterInfo carries the error code together with the reporter's request id and user data,
		// so the receiver can tell which request finished.
		PosterInfo info = new PosterInfo();
		info.errorCode = errorCode;
		info.requestId = reporter.requestInfo.id;
		info.userData = reporter.userData;
		if (reporter.handler != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("onComplete errCode=").append(errorCode);
			// what is reportCompleteWhat and arg1 is the error code; FeedbackControllerHandler
			// reads 0 as success and anything else as a failure to retry.
			reporter.handler.obtainMessage(FeedbackReporter.reportCompleteWhat, errorCode, -1, info).sendToTarget();
		}
	}
}
