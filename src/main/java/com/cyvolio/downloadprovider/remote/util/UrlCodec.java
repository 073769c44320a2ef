/*
 * Null-tolerant wrappers around URLEncoder and URLDecoder: null content, or any exception such as
 * an unknown charset or a malformed escape, yields null instead of a thrown error.
 */
package com.cyvolio.downloadprovider.remote.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlCodec {
	public static String urlEncode(String content, String charset) {
		String encodeContent = null;
		try {
			if (null != content) {
				encodeContent = URLEncoder.encode(content, charset);
			}
		} catch (Exception e) {
		}
		return encodeContent;
	}

	public static String urlDecode(String content, String charset) {
		String decodeContent = null;
		try {
			if (null != content) {
				decodeContent = URLDecoder.decode(content, charset);
			}
		} catch (Exception e) {
		}
		return decodeContent;
	}
}
