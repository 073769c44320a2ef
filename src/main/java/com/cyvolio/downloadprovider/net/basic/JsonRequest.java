/*
 * Wraps a GET whose parser returns the JSON object unchanged; onComplete decides whether a failure
 * goes to the error listener or down the normal callback path.
 */
package com.cyvolio.downloadprovider.net.basic;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;
import com.cyvolio.downloadprovider.poster.net.ErrorCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A GET whose answer arrives at the callback as a JSONObject; with an error listener set, a
 * failure goes to that listener instead.
 */
public class JsonRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {
	private ErrorCallback errorListener;

	public JsonRequest(String url, ResponseCallback callback) {
		super(url, "GET", null, new JsonResponseParser() {
			@Override
			public Object parse(JSONObject json) {
				return json;
			}
		});
		setCallback(callback);
	}

	public final void setErrorListener(ErrorCallback listener) {
		this.errorListener = listener;
	}

	/** Nothing is left to set up: the GET is built in the constructor and by addHeader. */
	public final void prepare() {
	}

	@Override
	protected void onComplete(int errorCode, int status, Object result, Map<String, List<String>> responseHeaders,
			byte[] data) {
		// With an error listener set, a failure goes only to that listener and super.onComplete is
		// skipped, so the response callback never hears it. With no listener set, failures pass
		// through super as usual.
		if (errorCode != 0 && errorListener != null) {
			errorListener.onError(errorCode);
			return;
		}
		super.onComplete(errorCode, status, result, responseHeaders, data);
	}
}
