/*
 * Start callback that posts MSG_START to its DownloadUrlBox with code 0 and no result, leaving the
 * state unchanged.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import com.cyvolio.downloadprovider.net.basic.UrlRequest;

/** Posts that the request has started. */
public final class DownloadUrlStartListener implements UrlRequest.StartListener {
	final DownloadUrlBox box;

	public DownloadUrlStartListener(DownloadUrlBox box) {
		this.box = box;
	}

	@Override
	public final void onStart() {
		box.post(DownloadUrlBox.MSG_START, 0, null);
	}
}
