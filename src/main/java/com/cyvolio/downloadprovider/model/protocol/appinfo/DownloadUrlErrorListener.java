/*
 * Error callback that ends its DownloadUrlBox with MSG_RESULT, the failure code and no body.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import com.cyvolio.downloadprovider.poster.net.ErrorCallback;

/** Posts the failure's error code. */
public final class DownloadUrlErrorListener implements ErrorCallback {
	final DownloadUrlBox box;

	public DownloadUrlErrorListener(DownloadUrlBox box) {
		this.box = box;
	}

	@Override
	public final void onError(int errorCode) {
		// Posting MSG_RESULT is what sets the box's final state.
		box.post(DownloadUrlBox.MSG_RESULT, errorCode, null);
	}
}
