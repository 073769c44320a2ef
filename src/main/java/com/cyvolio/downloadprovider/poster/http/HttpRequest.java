/*
 * run opens the connection, applies the timeouts, method and headers, and writes a POST body. It
 * then reads the status, headers and body and turns them into an errorCode and result. A non-2xx
 * status gives the status itself. A 2xx answer without a parser gives the raw bytes with 0, and
 * with a parser gives its result and errorCode. A parser exception gives 1000 and an IO failure
 * gives -1. While run is working, the connection is held in a volatile field, so cancel on another
 * thread can disconnect it; once cancelled, no callback is called.
 */
package com.cyvolio.downloadprovider.poster.http;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP exchange over HttpURLConnection (so the JVM proxy setting applies): url, method, a
 * POST body (text, then the bytes of filePath), request headers, a parser for the answer and the
 * timeouts in ms. run() performs it on the calling thread and reports to the callback; the
 * response header names match in any case, as on Android.
 */
public class HttpRequest implements Runnable {
	public String url;
	public String method;
	public String body;
	public String filePath;
	/** Written after the file bytes, e.g. a multipart closing boundary. */
	public String bodyEnd;
	public Map<String, String> headers;
	public ResponseParser parser;
	public int connectTimeout = 20000;
	public int readTimeout = 20000;
	public Object tag;
	private ResponseCallback callback;
	private HttpResponseCallback responseCallback;
	/**
	 * Volatile because cancel sets it from another thread while run reads it.
	 */
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpRequest(String url) {
		// Defaults are GET with no body, file, headers or parser, and 20000 ms timeouts.
		this(url, "GET", null, null, null, null, 20000, 20000);
	}

	public HttpRequest(String url, String method, String body, ResponseParser parser) {
		this(url, method, body, null, null, parser, 20000, 20000);
	}

	public HttpRequest(String url, String method, ResponseParser parser, int connectTimeout, int readTimeout) {
		this(url, method, null, null, null, parser, connectTimeout, readTimeout);
	}

	public HttpRequest(String url, String method, String body, Map<String, String> headers, ResponseParser parser) {
		this(url, method, body, null, headers, parser, 20000, 20000);
	}

	public HttpRequest(String url, String method, String body, String filePath, Map<String, String> headers,
			ResponseParser parser, int connectTimeout, int readTimeout) {
		this.url = url;
		this.method = method;
		this.body = body;
		this.filePath = filePath;
		this.headers = headers;
		this.parser = parser;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * These five setters and setResponseCallback(ResponseCallback) all store the same field, so
	 * the last call wins.
	 */
	public final void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public final void setListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public final void setResponseCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public final void setResultHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	public final void setResponseListener(ResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * A separate field, so a raw HttpResponseCallback and a ResponseCallback can both be set and
	 * both get called.
	 */
	public final void setResponseCallback(HttpResponseCallback callback) {
		this.responseCallback = callback;
	}

	public final void addHeader(String name, String value) {
		// Creates the map on first use. When a map was passed to the constructor, the header goes
		// into that same map object.
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(name, value);
	}

	public final void cancel() {
		// The flag is set before disconnecting, so run skips onComplete even when its IO has
		// already finished.
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		int errorCode;
		int status = -1;
		Object result = null;
		byte[] data = null;
		Map<String, List<String>> responseHeaders = null;
		HttpURLConnection conn = null;
		try {
			// A malformed url throws MalformedURLException, which is an IOException, so it ends as
			// errorCode -1.
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Published before any IO, so cancel can disconnect a connect or read in progress.
			connection = conn;
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(false);
			// A null method falls back to GET, but the POST check below compares the field itself,
			// so only the exact string POST sends a body.
			conn.setRequestMethod(method == null ? "GET" : method);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				// Parts are written in this order: body as UTF-8, then the file bytes, then
				// bodyEnd. For example, a multipart preamble, the file, and its closing boundary.
				if (body != null) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				if (filePath != null) {
					InputStream file = new FileInputStream(filePath);
					try {
						copy(file, out);
					} finally {
						file.close();
					}
				}
				if (bodyEnd != null) {
					out.write(bodyEnd.getBytes(StandardCharsets.UTF_8));
				}
				out.close();
			}
			// Sends the request if it has not gone out yet, and blocks until the status line
			// arrives.
			status = conn.getResponseCode();
			// String.CASE_INSENSITIVE_ORDER makes content-type and Content-Type find the same
			// entry. Its compare cannot take null, which is why the status line's null key is
			// skipped below.
			responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null) {
					responseHeaders.put(e.getKey(), e.getValue());
				}
			}
			// For a status of 400 or more the body comes from the error stream. That stream can be
			// null, and then data is an empty array.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, bytes);
				in.close();
			}
			data = bytes.toByteArray();
			// For example, a 404 gives errorCode 404 with its body still in data and no parsing,
			// while a 200 goes on to be parsed.
			if (status < 200 || status >= 300) {
				errorCode = status;
			} else if (parser == null) {
				errorCode = 0;
				result = data;
			} else {
				try {
					result = parser.parse(data);
					// The request's code is whatever the parser holds after parse. The JSON and
					// XML bases set 1000 when the body is unreadable.
					errorCode = parser.errorCode;
				} catch (RuntimeException e) {
					result = null;
					errorCode = 1000;
				}
			}
		} catch (IOException e) {
			// Covers connect and read timeouts, refused connections, a disconnect by cancel, and
			// file errors. status keeps its value if the failure came after the status line.
			errorCode = -1;
		} finally {
			// Disconnects in every outcome and clears the field, so a later cancel has no
			// connection to touch.
			if (conn != null) {
				conn.disconnect();
			}
			connection = null;
		}
		// Checked after all IO, so a cancel at any point, even after the server answered,
		// suppresses both callbacks.
		if (!cancelled) {
			onComplete(errorCode, status, result, responseHeaders, data);
		}
	}

	/** Reports the outcome; subclasses with other callback kinds add theirs. */
	protected void onComplete(int errorCode, int status, Object result, Map<String, List<String>> responseHeaders,
			byte[] data) {
		// The raw callback runs first and only on 0. The ResponseCallback always runs afterwards.
		if (responseCallback != null && errorCode == 0) {
			responseCallback.onResponse(status, responseHeaders, data);
		}
		if (callback != null) {
			callback.onResponse(errorCode, result, responseHeaders, this);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 16 KiB chunks until read returns -1; closing the streams is left to the
		// caller.
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
