/*
 * Error callback that reports an APK lookup failure to its AppInfoBox as MSG_APK_INFO with a null
 * result.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import com.cyvolio.downloadprovider.poster.net.ErrorCallback;

/** Posts the failure's error code. */
public final class ApkInfoErrorListener implements ErrorCallback {
	final AppInfoBox box;

	public ApkInfoErrorListener(AppInfoBox box) {
		this.box = box;
	}

	@Override
	public final void onError(int errorCode) {
		// The box sets state 4 for any nonzero code.
		box.post(AppInfoBox.MSG_APK_INFO, errorCode, null);
	}
}
