/*
 * Computes an MD5 hex digest; hash, generate and generatePassword all return exactly the same
 * string for the same text.
 */
package com.cyvolio.downloadprovider.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hash the servers check: MD5 of the UTF-8 text, as 32 lowercase hex digits.
 */
public final class CidGenerator {

	public static String computeMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// The & 0xF masks undo sign extension, so byte -1 gives "ff". Character.forDigit
				// yields lowercase letters.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java platforms must provide MD5 and UTF-8, so this is not expected. A null text
			// fails earlier, with a NullPointerException.
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return computeMd5(text);
	}

	public static String generate(String text) {
		return computeMd5(text);
	}

	public static String generatePassword(String text) {
		return computeMd5(text);
	}
}
