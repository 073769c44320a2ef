/*
 * Called from HttpRequest.onComplete on whatever thread ran run, after any raw
 * HttpResponseCallback, and never for a cancelled request. result is null for non-2xx answers and
 * network failures.
 */
package com.cyvolio.downloadprovider.poster.http;

import java.util.List;
import java.util.Map;

/**
 * Gets a request's outcome on the dispatcher's thread: errorCode 0 only when the HTTP status is
 * 2xx and the parse succeeded (else the HTTP status, the parser's errorCode, or -1 for a network
 * failure), the parsed result, the response headers and the request.
 */
public interface ResponseCallback {
	void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request);
}
