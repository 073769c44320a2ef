/*
 * Request whose outcome reaches the caller's handler as one message: what names the lookup
 * (MSG_APK_INFO or MSG_PACKAGE_INFO), arg1 holds the error code and obj a PosterInfo.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.PosterInfo;

/**
 * An app store lookup (an APK's or a package's info); its listeners post the outcome to the
 * handler as a PosterInfo (errorCode, the JSON answer, the caller's object).
 */
public final class AppInfoBox extends BaseRequest {
	public static final int MSG_APK_INFO = 1101;
	public static final int MSG_PACKAGE_INFO = 1102;

	public AppInfoBox(Handler handler, Object param) {
		super(handler, param);
	}

	final void post(int what, int errorCode, Object result) {
		// The state is set before the handler check, so it changes even when there is no handler
		// to notify.
		setState(errorCode == 0 ? 3 : 4);
		if (handler != null) {
			PosterInfo info = new PosterInfo();
			info.errorCode = errorCode;
			info.requestId = requestInfo.id;
			info.result = result;
			// The request url serves as the key.
			info.key = requestInfo.url;
			info.userData = param;
			handler.obtainMessage(what, errorCode, 0, info).sendToTarget();
		}
	}
}
