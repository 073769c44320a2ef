/*
 * Request handle for the resource-list call; it adds nothing to BaseRequest beyond its own type.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.os.Handler;

import com.cyvolio.downloadprovider.net.BaseRequest;

public final class ResourceListRequest extends BaseRequest {

	public ResourceListRequest(Handler handler, Object requestId) {
		super(handler, requestId);
	}

}
