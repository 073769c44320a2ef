/*
 * Adds an optional handler notification to the poster HttpRequest; the four constructors pass
 * their arguments straight to the matching super constructors.
 */
package com.cyvolio.downloadprovider.net.http;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.http.ResponseParser;

import java.util.List;
import java.util.Map;

/**
 * poster.http.HttpRequest under the net.http name.
 */
public class HttpRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {

	/**
	 * Stays null until setHandler is called, and completion posts nothing while it is null.
	 */
	private Handler handler;

	public HttpRequest(String url, String method, String body, ResponseParser parser) {
		super(url, method, body, parser);
	}

	public HttpRequest(String url, String method, ResponseParser parser, int connectTimeout, int readTimeout) {
		super(url, method, parser, connectTimeout, readTimeout);
	}

	public HttpRequest(String url, String method, String body, Map<String, String> headers, ResponseParser parser) {
		super(url, method, body, headers, parser);
	}

	public HttpRequest(String url, String method, String body, String filePath, Map<String, String> headers,
			ResponseParser parser, int connectTimeout, int readTimeout) {
		super(url, method, body, filePath, headers, parser, connectTimeout, readTimeout);
	}

	/** The handler gets message 0 with arg1 = the error code (0 = parsed) and obj = this request. */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onComplete(int errorCode, int status, Object result, Map<String, List<String>> responseHeaders,
			byte[] data) {
		// super runs first, so the message is posted only after the normal completion handling.
		// arg2 carries the status, and obj is this request.
		super.onComplete(errorCode, status, result, responseHeaders, data);
		if (handler != null) {
			handler.obtainMessage(0, errorCode, status, this).sendToTarget();
		}
	}
}
