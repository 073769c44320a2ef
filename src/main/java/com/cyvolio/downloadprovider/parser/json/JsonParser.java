/*
 * Ignores the type argument; the result's class depends only on the text.
 */
package com.cyvolio.downloadprovider.parser.json;

import com.cyvolio.downloadprovider.parser.ResponseParser;
import com.cyvolio.downloadprovider.parser.ResponseType;

import org.json.JSONTokener;

/**
 * Reads a JSON text into a JSONObject, JSONArray or plain value.
 */
public final class JsonParser implements ResponseParser {
	@Override
	public Object parse(String text, ResponseType type) throws Exception {
		// nextValue reads only the first value, so trailing text is not rejected. Malformed input
		// throws a JSONException.
		return new JSONTokener(text).nextValue();
	}
}
