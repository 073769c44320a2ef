/*
 * Receives the HTTP outcome of a GroupListRequest, sets its state to 3 on errNo 0 or 4 otherwise,
 * then posts message 3100 to the request's handler.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class GroupListListener implements ResponseCallback {
	final GroupListRequest request;

	public GroupListListener(GroupListRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(int errNo, Object result, Map<String, List<String>> headers, HttpRequest httpRequest) {
		// 更改request状态为执行结束
		if (errNo == 0) {
			request.setState(3);
		} else {
			request.setState(4);
		}

		// arg1 holds errNo, arg2 is always -1 and obj is the parsed result, which the handler
		// reads only after checking arg1.
		request.handler.obtainMessage(3100, errNo, -1, result).sendToTarget();
	}
}
