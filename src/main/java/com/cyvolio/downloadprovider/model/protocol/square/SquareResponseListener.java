/*
 * Reports the square answer back through the task's state and handler.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Posts the square answer to the task's handler: what 10, arg1 the error code (0 ok), obj the
 * SquareResponse.
 */
public final class SquareResponseListener implements ResponseCallback {
	final SquareRequestTask task;

	public SquareResponseListener(SquareRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
		task.setState(errorCode == 0 ? 3 : 4);
		// handler is used without a null check, so the task needs a non-null handler by the time
		// the answer arrives. obj is whatever the parser returned.
		task.handler.obtainMessage(10, errorCode, 0, result).sendToTarget();
	}
}
