package com.cyvolio.downloadprovider.promotion;

import java.util.List;
import java.util.Map;

import com.cyvolio.downloadprovider.request.http.HttpRequest;
import com.cyvolio.downloadprovider.request.http.ResponseCallback;

final class PromotionResponseListener implements ResponseCallback {
	final PromotionHandler handler;
	final int messageWhat;

	PromotionResponseListener(PromotionHandler handler) {
		this.handler = handler;
		messageWhat = 6428090;
	}

	@Override
	public final void onResponse(int status,Object result, Map<String, List<String>> headers,HttpRequest request) {
        int requestStatus;
        // Status 0 is success: the message carries arg1 0 with result, and the request status becomes
        // 3. Any other status sends arg1 -99 with no object and sets status 4.
        if (status == 0) {
            handler.sendResultMessage(messageWhat, 0, result);
            requestStatus = 3;
        } else {
            handler.sendResultMessage(messageWhat, -99, null);
            requestStatus = 4;
        }

        this.handler.setStatus(requestStatus);
	}


}
