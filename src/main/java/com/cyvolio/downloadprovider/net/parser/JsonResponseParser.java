/*
 * Both parse overrides are final, so a subclass cannot bypass the renamed steps by overriding
 * parse itself.
 */
package com.cyvolio.downloadprovider.net.parser;

import org.json.JSONObject;

/**
 * poster.http.JsonResponseParser whose steps are named parseResponseBytes (the body) and
 * parseJsonResponse (the JSON object); getStatus is the errorCode.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {

	@Override
	public final Object parse(byte[] data) {
		return parseResponseBytes(data);
	}

	@Override
	public final Object parse(JSONObject json) {
		return parseJsonResponse(json);
	}

	public abstract Object parseResponseBytes(byte[] data);

	public abstract Object parseJsonResponse(JSONObject json);

	/**
	 * Gives outside code read access to the inherited errorCode without being able to change it.
	 */
	public final int getStatus() {
		return errorCode;
	}
}
