/*
 * Turns the HTTP response of a batch request into a handler message. It first sets the request
 * state. If the request has a handler, it sends message 102 with the response code as arg1, the
 * request param as obj, and the parsed BatchResponse, or null, in the bundle.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class BatchRequestCallback implements ResponseCallback {
	final VodBatchRequest request;

	BatchRequestCallback(VodBatchRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(int responseCode, Object responseContent, Map<String, List<String>> headers, HttpRequest req) {
		BatchResponse batchResult = null;
		if (responseCode == 0) {
			if (responseContent instanceof BatchResponse) {
				batchResult = (BatchResponse) responseContent;
			} else {
				String logTag = VodBatchRequest.TAG;
				// A successful response whose parsed content is not a BatchResponse, such as a
				// null from the parser, is reported as code -1 with a null result, while the state
				// is still set to 3.
				responseCode = -1;
			}

			request.setState(3);
		} else {
			request.setState(4);
		}

		if (request.handler != null) {
			Message message = request.handler.obtainMessage();

			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_vod_batch_info", batchResult);
			message.what = 102;
			message.arg1 = responseCode;
			message.obj = request.param;
			message.setData(bundle);
			message.sendToTarget();
		}
	}
}
