/*
 * Decodes the bytes as UTF-8 and trims them before building the JSONObject, so surrounding
 * whitespace is accepted. A body that is a JSON array fails and gives 1000. Unchecked exceptions
 * from the subclass pass through to HttpRequest, which also maps them to 1000.
 */
package com.cyvolio.downloadprovider.poster.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the body as a JSON object and hands it to parse(JSONObject); a body that is not JSON, or
 * a missing key, sets errorCode 1000 and gives null. statusCode is left to the subclass.
 */
public abstract class JsonResponseParser extends ResponseParser {
	public int statusCode;

	@Override
	public Object parse(byte[] data) {
		try {
			return parse(new JSONObject(new String(data, StandardCharsets.UTF_8).trim()));
		} catch (JSONException e) {
			errorCode = 1000;
			return null;
		}
	}

	public abstract Object parse(JSONObject json) throws JSONException;
}
