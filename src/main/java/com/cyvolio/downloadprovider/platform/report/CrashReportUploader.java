/*
 * A lazily created singleton; each upload call starts a thread of its own, so the caller never
 * waits and concurrent uploads run in parallel.
 */
package com.cyvolio.downloadprovider.platform.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an error report off the calling thread: the query goes after the report URL and the
 * log file, when there is one, is the POST body.
 */
public final class CrashReportUploader {

	private static CrashReportUploader instance;

	public static synchronized CrashReportUploader getInstance() {
		if (instance == null) {
			instance = new CrashReportUploader();
		}
		return instance;
	}

	public void upload(final String url, final String query, final String logPath) {
		new Thread("CrashReportUploader") {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The query is appended as it is, so it must already carry any separator the
					// url needs and be encoded.
					conn = (HttpURLConnection) new URL(url + query).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					File log = logPath == null ? null : new File(logPath);
					// With no log path, or a path that is not a file, the POST goes out with an
					// empty body.
					if (log != null && log.isFile()) {
						InputStream in = new FileInputStream(log);
						byte[] buf = new byte[4096];
						int n;
						// Copies the log in 4 KB chunks until read signals the end of the file.
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
						in.close();
					}
					out.close();
					// Asking for the response code completes the request and waits for the server;
					// the code itself is never checked.
					conn.getResponseCode();
				} catch (Exception e) {
					// the report is lost; the next crash sends its own
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
