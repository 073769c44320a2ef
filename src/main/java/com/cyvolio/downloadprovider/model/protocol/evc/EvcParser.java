/*
 * Passes the parsed JSON object through unchanged, so receivers read its keys themselves.
 */
package com.cyvolio.downloadprovider.model.protocol.evc;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import org.json.JSONObject;

/**
 * The version check answers a JSON object; the result is that object.
 */
public final class EvcParser extends JsonResponseParser {
	@Override
	public Object parse(JSONObject json) {
		return json;
	}
}
