package com.cyvolio.downloadprovider.net.basic;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONObject;

/**
 * A GET whose answer arrives at the callback as a JSONObject.
 */
public class JsonRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {
	public JsonRequest(String url, ResponseCallback callback) {
		super(url, "GET", null, new JsonResponseParser() {
			@Override
			public Object parse(JSONObject json) {
				return json;
			}
		});
		setCallback(callback);
	}
}
