/*
 * Implementers write only onConfigResponse. The default onResponse forwards all three arguments
 * unchanged, so it is called under the same rule: set through setResponseCallback, and only when
 * errorCode is 0.
 */
package com.cyvolio.downloadprovider.poster.net;

import java.util.List;
import java.util.Map;

/**
 * poster.http.HttpResponseCallback under the name onConfigResponse.
 */
public interface HttpResponseCallback extends com.cyvolio.downloadprovider.poster.http.HttpResponseCallback {
	void onConfigResponse(int statusCode, Map<String, List<String>> headers, byte[] body);

	@Override
	default void onResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
		onConfigResponse(statusCode, headers, body);
	}
}
