/*
 * Adds nothing: same constructor, callbacks and behaviour as poster.net.HttpRequest.
 */
package com.cyvolio.downloadprovider.poster.net;

/**
 * poster.net.HttpRequest under its second name.
 */
public class HttpRequest2 extends HttpRequest {
	public HttpRequest2(String url) {
		super(url);
	}
}
