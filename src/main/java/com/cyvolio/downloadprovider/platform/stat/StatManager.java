/*
 * Queues each report on one background thread and sends it as a plain GET.
 */
package com.cyvolio.downloadprovider.platform.stat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the statistics platform's reports (a query string u=...&u1=...) to the stat server, one
 * at a time, off the calling thread.
 */
public final class StatManager {

	private static final String STAT_URL = "http://hubstat.example/report?";
	private static StatManager instance;
	/**
	 * A single worker thread keeps reports in call order and sends at most one at a time, so
	 * queued reports wait behind a slow one.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static synchronized StatManager getInstance() {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	public void report(final String query) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The query is appended after the ? without any encoding, exactly as the
					// caller built it.
					conn = (HttpURLConnection) new URL(STAT_URL + query).openConnection();
					// Asking for the response code sends the request; the status is never checked.
					conn.getResponseCode();
				} catch (Exception e) {
					// a lost report is not resent
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
