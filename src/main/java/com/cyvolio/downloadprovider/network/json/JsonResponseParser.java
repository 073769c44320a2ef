/*
 * The JSON hook is made final and routed to parseJson, so a subclass implements only that; other
 * hooks are left to the base class.
 */
package com.cyvolio.downloadprovider.network.json;

import org.json.JSONObject;

/**
 * poster.http.JsonResponseParser whose JSON step is named parseJson.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {

	@Override
	public final Object parse(JSONObject json) {
		return parseJson(json);
	}

	public abstract Object parseJson(JSONObject json);
}
