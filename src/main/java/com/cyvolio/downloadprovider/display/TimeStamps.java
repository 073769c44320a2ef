/*
 * Formats and parses times in two fixed patterns, in the default time zone with US digits. Each
 * call builds its own SimpleDateFormat, which is not thread-safe, so nothing is shared between
 * threads.
 */
package com.cyvolio.downloadprovider.display;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times written as text and read back.
 */
public class TimeStamps {

	/**
	 * Pattern used by getCurrentTime, formatTime and parseTime, so text written by the formatters
	 * parses back with parseTime.
	 */
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	/** Now, as digits only (yyyyMMddHHmmss), for file names. */
	public static String getTimeStamp() {
		// Locale.US keeps ASCII digits whatever the device language is.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat(FULL, Locale.US).format(new Date());
	}

	/** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat(FULL, Locale.US).format(new Date(millis));
	}

	/** Milliseconds of a yyyy-MM-dd HH:mm:ss text; 0 when it does not parse. */
	public static long parseTime(String text) {
		// Guarded here because parse would throw on null rather than a ParseException.
		if (text == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(FULL, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
