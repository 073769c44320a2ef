/*
 * parse(JSONObject) is final and declares no JSONException, so parseObject must handle missing
 * keys itself. Anything it throws unchecked reaches HttpRequest as 1000.
 */
package com.cyvolio.downloadprovider.poster.net;

import org.json.JSONObject;

/**
 * poster.http.JsonResponseParser whose JSON step is named parseObject.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {

	@Override
	public final Object parse(JSONObject json) {
		return parseObject(json);
	}

	public abstract Object parseObject(JSONObject json);
}
