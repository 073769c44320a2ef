/*
 * BaseRequest that also keeps its requestId in pendingData, which PendingRequestOnceListener
 * clears to mark that a response has been handled.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.os.Handler;

import com.cyvolio.downloadprovider.net.BaseRequest;

public final class PendingRequest extends BaseRequest {
	Object pendingData;
	
	public PendingRequest(Handler handler, Object requestId) {
		super(handler, requestId);
		pendingData = requestId;
	}
}
