/*
 * Request handle for the group-list call; it adds nothing to BaseRequest beyond its own type.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import android.os.Handler;

import com.cyvolio.downloadprovider.net.BaseRequest;

public final class GroupListRequest extends BaseRequest {

	public GroupListRequest(Handler handler, Object requestId) {
		super(handler, requestId);
	}

}
