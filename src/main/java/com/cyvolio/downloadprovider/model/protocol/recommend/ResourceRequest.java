/*
 * Request handle for the single-resource call; it adds nothing to BaseRequest beyond its own type.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.os.Handler;

import com.cyvolio.downloadprovider.net.BaseRequest;

public final class ResourceRequest extends BaseRequest {

	public ResourceRequest(Handler handler, Object requestId) {
		super(handler, requestId);
	}

}
