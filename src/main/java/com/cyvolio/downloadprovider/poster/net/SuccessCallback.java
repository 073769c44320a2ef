/*
 * poster.net.HttpRequest calls it on errorCode 0, with one Header per header value.
 */
package com.cyvolio.downloadprovider.poster.net;

import org.apache.http.Header;

/**
 * Gets a 2xx answer: status, headers and body.
 */
public interface SuccessCallback {
	void onSuccess(int statusCode, Header[] headers, byte[] body);
}
