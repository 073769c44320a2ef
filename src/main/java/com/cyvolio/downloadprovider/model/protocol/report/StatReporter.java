/*
 * Thin forwarders to StatReporter3; each method passes its arguments straight through without
 * checks.
 */
package com.cyvolio.downloadprovider.model.protocol.report;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

/**
 * 用户中心 (网址/影视/追剧) 的点击与取消统计
 */
public final class StatReporter {

	public static void reportSitcomBook(String id, String preference, String from, String booked) {
		StatReporter3.reportQuadEvent(id, preference, from, booked);
	}

	/**
	 * Goes through MovieReporter, so the fourth part is always "true", unlike reportSitcomBook,
	 * where the caller supplies it.
	 */
	public static void reportCinemaCollect(String id, String preference, String from) {
		MovieReporter.reportBook(id, preference, from);
	}

	public static void reportWebsiteAction(int action, String url, String extra) {
		StatReporter3.reportWebsite(action, url, extra);
	}

	public static void reportSitcomClick(String id, String from) {
		StatReporter3.reportTvFrom(id, from);
	}

	public static void reportCinemaClick(String id, String from) {
		StatReporter3.reportMovieFrom(id, from);
	}
}
