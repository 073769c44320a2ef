/*
 * Forwards to UrlDecoder: null stays null, "+" becomes a space, and a bad escape throws
 * IllegalArgumentException.
 */
package com.cyvolio.downloadprovider.util.helper;

import com.cyvolio.downloadprovider.util.codec.UrlDecoder;

import java.io.UnsupportedEncodingException;

public final class UrlUtil {

	public static String decode(String url) throws UnsupportedEncodingException {
		return UrlDecoder.decode(url);
	}
}
