package com.cyvolio.downloadprovider.net.basic;

/**
 * A GET of url; the callback gets the body bytes.
 */
public class UrlRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {
	public UrlRequest(String url) {
		super(url);
	}
}
