/*
 * Marks a ResourceRequest finished with state 3 on errNo 0 or 4 otherwise, then posts message 3106
 * with errNo as arg1 and the parsed result as obj.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class ResourceListener implements ResponseCallback {
	final ResourceRequest request;

	public ResourceListener(ResourceRequest request) {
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

		request.handler.obtainMessage(3106, errNo, -1, result)
				.sendToTarget();
	}

}
