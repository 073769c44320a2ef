/*
 * Response callback that ends its DownloadUrlBox with MSG_RESULT and the raw body bytes.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import com.cyvolio.downloadprovider.poster.http.HttpResponseCallback;

import java.util.List;
import java.util.Map;

/** Posts the body of the 2xx answer. */
public final class DownloadUrlResponseListener implements HttpResponseCallback {
	final DownloadUrlBox box;

	public DownloadUrlResponseListener(DownloadUrlBox box) {
		this.box = box;
	}

	@Override
	public final void onResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
		// Posts code 0, so the box sets state 3 and the handler gets the body as a byte array.
		box.post(DownloadUrlBox.MSG_RESULT, 0, body);
	}
}
