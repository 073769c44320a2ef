/*
 * Holds ordered name-value pairs and turns them into a form-encoded query string.
 */
package com.cyvolio.downloadprovider.http.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a RequestClient request, form-encoded by encode().
 */
public class RequestParams {
	/**
	 * Insertion order is kept, so encode emits pairs in the order they were added.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// For example, q="a b" and n="1&2" give "q=a+b&n=1%262", and an empty map gives an
				// empty string.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
