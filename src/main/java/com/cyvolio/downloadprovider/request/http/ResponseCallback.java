/*
 * Callback that narrows the request type: implementers write only the four-argument method taking
 * this package's HttpRequest.
 */
package com.cyvolio.downloadprovider.request.http;

import java.util.List;
import java.util.Map;

/**
 * poster.http.ResponseCallback whose request parameter is the request.http HttpRequest (null when the
 * callback was set on a request of another name).
 */
public interface ResponseCallback extends com.cyvolio.downloadprovider.poster.http.ResponseCallback {
	void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request);

	/**
	 * This bridges the superclass method. A request of this package's HttpRequest type is cast and
	 * passed on, and any other request, including null, arrives as null, so implementers must
	 * allow a null request.
	 */
	@Override
	default void onResponse(int errorCode, Object result, Map<String, List<String>> headers,
			com.cyvolio.downloadprovider.poster.http.HttpRequest request) {
		onResponse(errorCode, result, headers, request instanceof HttpRequest ? (HttpRequest) request : null);
	}
}
