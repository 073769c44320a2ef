/*
 * Wraps URLDecoder with UTF-8, so "+" also becomes a space: "a%20b+c" decodes to "a b c".
 */
package com.cyvolio.downloadprovider.util.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlDecoder {

	/** Percent-decodes UTF-8 text; null stays null. A bad escape throws IllegalArgumentException. */
	public static String decode(String text) throws UnsupportedEncodingException {
		return text == null ? null : URLDecoder.decode(text, "UTF-8");
	}
}
