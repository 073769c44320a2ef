/*
 * Holds percent-decoding helpers that forward to UrlDecoder, and convertBtUrl, which turns BT
 * addresses into magnet links.
 */
package com.cyvolio.downloadprovider.util.codec;

import java.io.UnsupportedEncodingException;

public final class UrlCodec {

	public static String decode(String text) throws UnsupportedEncodingException {
		return UrlDecoder.decode(text);
	}

	public static String decodeUrl(String url) throws UnsupportedEncodingException {
		return UrlDecoder.decode(url);
	}

	/**
	 * A BT record's address as a magnet link: bt://HASH[/...] and a bare info hash become
	 * magnet:?xt=urn:btih:HASH; any other URL is returned as it is.
	 */
	public static String convertBtUrl(String url) {
		if (url == null) {
			return null;
		}
		String s = url.trim();
		if (s.toLowerCase().startsWith("bt://")) {
			s = s.substring("bt://".length());
			int slash = s.indexOf('/');
			return "magnet:?xt=urn:btih:" + (slash < 0 ? s : s.substring(0, slash));
		}
		// A bare hash counts only when it is 40 hex digits or 32 Base32 characters.
		if (s.matches("[0-9A-Fa-f]{40}|[A-Za-z2-7]{32}")) {
			return "magnet:?xt=urn:btih:" + s;
		}
		// The input is returned untrimmed, not s.
		return url;
	}
}
