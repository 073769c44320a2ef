/*
 * onComplete first calls successCallback (errorCode 0), giving it the headers as Apache Header
 * objects, or otherwise errorCallback. It then runs the base's callbacks, so every callback that
 * was set fires. The one-url constructor gives GET and 20000 ms timeouts.
 */
package com.cyvolio.downloadprovider.poster.net;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A GET of url that reports to a SuccessCallback (2xx) or an ErrorCallback.
 */
public class HttpRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {
	private ErrorCallback errorCallback;
	private SuccessCallback successCallback;

	public HttpRequest(String url) {
		super(url);
	}

	public final void setErrorCallback(ErrorCallback callback) {
		this.errorCallback = callback;
	}

	public final void setSuccessCallback(SuccessCallback callback) {
		this.successCallback = callback;
	}

	@Override
	protected void onComplete(int errorCode, int status, Object result, Map<String, List<String>> responseHeaders,
			byte[] data) {
		if (errorCode == 0) {
			if (successCallback != null) {
				List<Header> headers = new ArrayList<Header>();
				// responseHeaders is always filled when errorCode is 0. Each value becomes its own
				// Header, so two Set-Cookie values give two Headers, in case-insensitive name
				// order.
				for (Map.Entry<String, List<String>> e : responseHeaders.entrySet()) {
					if (e.getKey() != null) {
						for (String value : e.getValue()) {
							headers.add(new BasicHeader(e.getKey(), value));
						}
					}
				}
				successCallback.onSuccess(status, headers.toArray(new Header[0]), data);
			}
		} else if (errorCallback != null) {
			errorCallback.onError(errorCode);
		}
		// Runs after the success or error callback, so raw and ResponseCallback listeners still
		// fire.
		super.onComplete(errorCode, status, result, responseHeaders, data);
	}
}
