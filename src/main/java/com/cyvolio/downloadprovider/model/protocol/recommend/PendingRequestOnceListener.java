/*
 * Handles a PendingRequest's response at most once, using pendingData as the flag, and then posts
 * message 3102 to the request's handler.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 请求完成后清除请求标记
 * 
 */
public final class PendingRequestOnceListener implements ResponseCallback {
	final PendingRequest request;
	
	public PendingRequestOnceListener(PendingRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(int errNo, Object result,
			Map<String, List<String>> headers, HttpRequest httpRequest) {
		
		// pendingData starts as requestId, so only the first response gets through; a second one
		// is ignored, and a request built with a null requestId never changes state or posts
		// anything.
		if (request.pendingData != null) {
			request.pendingData = null;
			
			// 更改request状态为执行结束
			if (errNo == 0) {
				request.setState(3);
			} else {
				request.setState(4);
			}

			request.handler.obtainMessage(3102,
					errNo, -1, result).sendToTarget();
		}
	}

}
