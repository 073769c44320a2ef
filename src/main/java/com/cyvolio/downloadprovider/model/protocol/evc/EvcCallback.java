/*
 * Turns the version-check answer into a state on its EvcBox and a message to that box's handler.
 */
package com.cyvolio.downloadprovider.model.protocol.evc;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Sets the request's state (3 ok, 4 failed) and posts MSG_EVC with the error code as arg1 and the
 * answer as obj.
 */
public final class EvcCallback implements ResponseCallback {
	final EvcBox box;

	public EvcCallback(EvcBox box) {
		this.box = box;
	}

	@Override
	public final void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
		box.setState(errorCode == 0 ? 3 : 4);
		// With no handler, only the state changes. Otherwise the message carries the parser's
		// result unchanged, which EvcParser makes the JSON object itself.
		if (box.handler != null) {
			box.handler.obtainMessage(EvcBox.MSG_EVC, errorCode, 0, result).sendToTarget();
		}
	}
}
