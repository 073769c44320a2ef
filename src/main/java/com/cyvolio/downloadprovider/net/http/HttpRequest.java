package com.cyvolio.downloadprovider.net.http;

import com.cyvolio.downloadprovider.poster.http.ResponseParser;

import java.util.Map;

/**
 * poster.http.HttpRequest under the net.http name.
 */
public class HttpRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {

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
}
