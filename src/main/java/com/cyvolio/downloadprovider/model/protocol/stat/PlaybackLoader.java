/*
 * HTTP request type whose sole constructor hands two nulls to BaseRequest.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.poster.BaseRequest;

public final class PlaybackLoader extends BaseRequest {

	public PlaybackLoader() {
		super(null, null);
	}
}
