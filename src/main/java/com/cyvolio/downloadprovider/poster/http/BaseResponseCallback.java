/*
 * Lets a subclass write parseResponse instead of parse; the body bytes pass through unchanged, and
 * its return value becomes the request's result.
 */
package com.cyvolio.downloadprovider.poster.http;

/**
 * A parser that is also its request's callback: parse goes to parseResponse.
 */
public abstract class BaseResponseCallback extends ResponseParser {

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public abstract Object parseResponse(byte[] data);
}
