/*
 * Marks a ResourceListRequest finished with state 3 on errNo 0 or 4 otherwise, then posts message
 * 3103 carrying the request's extra value.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 请求结果监听器
 *
 */
public final class ResourceListListener implements ResponseCallback {
	final ResourceListRequest request;

	public ResourceListListener(ResourceListRequest request) {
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

		// extra is unboxed into arg2, so it must hold an Integer before the response arrives; a
		// null or non-Integer extra throws here, after the state is set but before the message is
		// posted.
		request.handler.obtainMessage(3103, errNo, ((Integer) request.extra).intValue(), result)
				.sendToTarget();
	}

}
