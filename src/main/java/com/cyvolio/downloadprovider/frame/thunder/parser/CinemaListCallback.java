/*
 * Forwards a list response to the owner's handler under the caller-chosen message code, then
 * records the request status.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 片单列表请求回调
 */
final class CinemaListCallback implements ResponseCallback {

	final RecommendRequest owner;
	final int messageWhat;

	CinemaListCallback(RecommendRequest request, int messageWhat) {
		owner = request;
		this.messageWhat = messageWhat;
	}

	@Override
	public final void onResponse(int type, Object result, Map<String, List<String>> header,
			HttpRequest httpRequest) {

		int status;
		// Type 0 passes the parsed result and sets status 3; any other type sends null and sets
		// status 4, and both arg values are -1 either way.
		if (type == 0) {
			status = 3;
			if (owner.handler != null) {
				owner.handler.obtainMessage(messageWhat, -1, -1, result).sendToTarget();
			}
		} else {
			status = 4;
			if (owner.handler != null) {
				owner.handler.obtainMessage(messageWhat, -1, -1, null).sendToTarget();
			}
		}
		owner.setStatus(status);
	}

}
