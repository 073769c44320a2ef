/*
 * Builds a form or multipart POST body, runs one HttpRequest and returns the response bytes as
 * UTF-8 text.
 */
package com.cyvolio.downloadprovider.share;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.HttpResponseCallback;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The weibo services' requests: a form POST, or a multipart one when a picture goes along.
 */
public final class FormPoster {

	private FormPoster() {
	}

	/** Posts fields (name, value pairs) as a form, or as multipart with the picture as "pic". */
	public static String post(String url, String[] fields, String picPath) throws IOException {
		// The boundary is made from the current time; it separates the parts and also goes into
		// the Content-Type header below.
		String boundary = "----share" + System.currentTimeMillis();
		StringBuilder body = new StringBuilder();
		// fields holds name, value pairs, so its length must be even. In form mode names go in as
		// given and only values are UTF-8 URL-encoded; for example status and "a b" become
		// status=a+b.
		for (int i = 0; i < fields.length; i += 2) {
			if (picPath == null) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			} else {
				body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
						.append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
			}
		}
		HttpRequest request = new HttpRequest(url, "POST", null, null);
		if (picPath == null) {
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		} else {
			// The body ends with the picture part's headers and a blank line. The picture's bytes
			// come from filePath, and bodyEnd holds the closing boundary.
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.png\"\r\nContent-Type: image/png\r\n\r\n");
			request.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
			request.filePath = picPath;
			request.bodyEnd = "\r\n--" + boundary + "--\r\n";
		}
		request.body = body.toString();
		// A one-slot array, so the anonymous callback can store the bytes; the HTTP status is not
		// looked at.
		final byte[][] answer = new byte[1][];
		request.setResponseCallback(new HttpResponseCallback() {
			@Override
			public void onResponse(int status, Map<String, List<String>> headers, byte[] data) {
				answer[0] = data;
			}
		});
		request.run();
		// Checked straight after run returns: if no response was delivered by then, the call fails
		// with IOException.
		if (answer[0] == null) {
			throw new IOException("no answer from " + url);
		}
		return new String(answer[0], "UTF-8");
	}
}
