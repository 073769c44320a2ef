/*
 * Converts between bytes or text and thunder link bodies with Android's Base64. encode leaves the
 * AA/ZZ wrapping to the caller, and decode strips it.
 */
package com.cyvolio.downloadprovider.util;

import android.util.Base64;

/**
 * The body of a thunder:// link: Base64 of "AA" + URL + "ZZ".
 */
public final class ThunderCodec {

	public static String encode(byte[] data) {
		// NO_WRAP keeps the whole output on one line, with no inserted line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** The URL a link body wraps; the decoded text itself when it lacks the AA..ZZ wrapping. */
	public static String decode(String body) {
		String text;
		try {
			text = new String(Base64.decode(body, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			// Text that is not valid Base64 gives null, which differs from valid but unwrapped
			// text.
			return null;
		}
		if (text.startsWith("AA") && text.endsWith("ZZ") && text.length() >= 4) {
			// "AAabcZZ" yields "abc", and "AAZZ" yields an empty string.
			return text.substring(2, text.length() - 2);
		}
		return text;
	}
}
