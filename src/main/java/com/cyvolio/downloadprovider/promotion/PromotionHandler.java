package com.cyvolio.downloadprovider.promotion;

import android.os.Handler;

import com.cyvolio.downloadprovider.request.BaseRequest;

public final class PromotionHandler extends BaseRequest {
	public PromotionHandler(Handler handler) {
		super(handler, null);
	}

	// Posts a result message to the handler, if one is set
	void sendResultMessage(int what, int arg1, Object obj) {
		if (mHandler != null) {
			// arg2 is always -1; only what, arg1 and obj vary.
			mHandler.obtainMessage(what, arg1, -1, obj).sendToTarget();
		}
	}
}
