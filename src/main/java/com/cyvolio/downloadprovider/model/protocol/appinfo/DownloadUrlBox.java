/*
 * Request for a download address; start, success and failure all reach the handler as messages
 * with the error code in arg1 and a PosterInfo in obj.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.PosterInfo;

/**
 * A GET of a download address; its listeners post start, the body (the address's answer) or the
 * error to the handler as a PosterInfo carrying the caller's object.
 */
public final class DownloadUrlBox extends BaseRequest {
	public static final int MSG_START = 1111;
	public static final int MSG_RESULT = 1112;

	public DownloadUrlBox(Handler handler, Object param) {
		super(handler, param);
	}

	final void post(int what, int errorCode, Object result) {
		// Only the result message ends the request, with 3 on code 0 and 4 otherwise; MSG_START
		// leaves the state as it is.
		if (what == MSG_RESULT) {
			setState(errorCode == 0 ? 3 : 4);
		}
		if (handler != null) {
			PosterInfo info = new PosterInfo();
			info.errorCode = errorCode;
			info.requestId = requestInfo.id;
			info.result = result;
			info.key = requestInfo.url;
			info.userData = param;
			handler.obtainMessage(what, errorCode, 0, info).sendToTarget();
		}
	}
}
