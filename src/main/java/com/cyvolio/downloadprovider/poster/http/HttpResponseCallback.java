/*
 * Called only when errorCode is 0, so the parser also succeeded. body holds the raw bytes, not the
 * parsed result.
 */
package com.cyvolio.downloadprovider.poster.http;

import java.util.List;
import java.util.Map;

/**
 * Gets the raw answer of a request that reached the server with a 2xx status.
 */
public interface HttpResponseCallback {
	void onResponse(int statusCode, Map<String, List<String>> headers, byte[] body);
}
