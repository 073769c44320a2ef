/*
 * Sends a booking event to StatReporter3 as a four-part event whose last part is always the text
 * "true".
 */
package com.cyvolio.downloadprovider.model.protocol.report;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

/**
 * 片单预约统计
 */
public final class MovieReporter {

	/** preference: "book" / "notbook"; from: 入口 */
	public static void reportBook(String movieId, String preference, String from) {
		StatReporter3.reportQuadEvent(movieId, preference, from, String.valueOf(true));
	}
}
