/*
 * Receives the HTTP outcome of a GroupInfoRequest, sets the request's state to 3 when errNo is 0
 * and 4 otherwise, then posts message 3101 to the request's handler.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class GroupInfoListener implements ResponseCallback {
	final GroupInfoRequest request;

	public GroupInfoListener(GroupInfoRequest request) {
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

		// arg1 carries errNo and obj the parsed result, and arg2 is fixed at -1, so the handler
		// must check arg1 before using obj.
		request.handler.obtainMessage(3101, errNo, -1, result)
				.sendToTarget();
	}

}
