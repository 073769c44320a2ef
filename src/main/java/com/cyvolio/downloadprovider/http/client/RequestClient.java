/*
 * Runs GET and POST requests on a shared thread pool and reports through an
 * AbstractResponseHandler. send and post both end in start, which submits perform and records the
 * handler with its Future in pending so cancel can find it. Each task removes its own entry when
 * it ends. perform opens the connection, writes any entity and collects the response headers. It
 * then either fails on a non-2xx status or reads the full body and passes it to handleBody.
 */
package com.cyvolio.downloadprovider.http.client;

import android.content.Context;

import com.cyvolio.downloadprovider.http.handler.AbstractResponseHandler;
import com.cyvolio.downloadprovider.http.params.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Asynchronous HTTP over HttpURLConnection (so the JVM proxy setting applies): each send/post runs
 * on a pool thread and reports to its handler; a status other than 2xx is an onFailure.
 */
public class RequestClient {
	/**
	 * Static, so every client shares one unbounded pool of reusable threads.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Each entry is {handler, Future}, and all access happens under this list's lock.
	 */
	private final List<Object[]> pending = new ArrayList<Object[]>();

	/** GET url (plus the params' query) with the given request headers. */
	public void send(String url, Header[] headers, RequestParams params, AbstractResponseHandler handler) {
		String query = params == null ? "" : params.encode();
		if (query.length() > 0) {
			// A url with no '?' gains "?a=1" for the query "a=1", while a url that already has a
			// query gains "&a=1".
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		start("GET", url, headers, null, handler);
	}

	/** POST the entity to url. */
	public void post(Context context, String url, HttpEntity entity, AbstractResponseHandler handler) {
		start("POST", url, null, entity, handler);
	}

	/** Cancels the requests whose handler tag is this number. */
	public void cancel(int tag) {
		synchronized (pending) {
			// Iterates a copy because entries are removed from pending inside the loop.
			for (Object[] p : new ArrayList<Object[]>(pending)) {
				Object t = ((AbstractResponseHandler) p[0]).getTag();
				// Only numeric tags can match, and every entry with that tag is cancelled.
				if (t instanceof Number && ((Number) t).intValue() == tag) {
					((Future<?>) p[1]).cancel(true);
					pending.remove(p);
				}
			}
		}
	}

	private void start(final String method, final String url, final Header[] headers, final HttpEntity entity,
			final AbstractResponseHandler handler) {
		final Object[] entry = new Object[2];
		entry[0] = handler;
		// The submit and the add share this lock with the task's finally block, so the task cannot
		// remove its entry before the entry has been added.
		synchronized (pending) {
			entry[1] = executor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						perform(method, url, headers, entity, handler);
					} finally {
						synchronized (pending) {
							pending.remove(entry);
						}
					}
				}
			});
			pending.add(entry);
		}
	}

	private static void perform(String method, String url, Header[] headers, HttpEntity entity,
			AbstractResponseHandler handler) {
		handler.sendStart();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Header h : headers) {
					conn.addRequestProperty(h.getName(), h.getValue());
				}
			}
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			List<Header> responseHeaders = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				// The null key holds the status line, which is left out of the headers.
				if (e.getKey() != null) {
					for (String v : e.getValue()) {
						responseHeaders.add(new BasicHeader(e.getKey(), v));
					}
				}
			}
			// For example, a 404 fails with the message "HTTP 404" and the body is never read.
			if (status < 200 || status >= 300) {
				handler.sendFailure(new IOException("HTTP " + status));
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[16384];
			int n;
			// The whole body is buffered in memory before handleBody gets it.
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			handler.handleBody(status, responseHeaders.toArray(new Header[0]), body.toByteArray());
		} catch (IOException e) {
			handler.sendFailure(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
