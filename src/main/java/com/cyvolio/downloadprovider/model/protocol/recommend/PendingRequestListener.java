/*
 * Marks a PendingRequest finished with state 3 on errNo 0 or 4 otherwise, then posts message 3107
 * to its handler; unlike PendingRequestOnceListener it leaves pendingData untouched and reacts to
 * every response.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class PendingRequestListener implements ResponseCallback {
	final PendingRequest request;
	
	public PendingRequestListener(PendingRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(int errNo, Object result,
			Map<String, List<String>> headers, HttpRequest httpRequest) {
		// 更改request状态为执行结束
		if (errNo == 0) {
			request.setState(3);
		} else {
			request.setState(4);
		}

		request.handler.obtainMessage(3107,
				errNo, -1, result).sendToTarget();
	}

}
