/*
 * Hands only a handler to BaseRequest, with a null param; MSG_EVC is the what of the message
 * EvcCallback posts.
 */
package com.cyvolio.downloadprovider.model.protocol.evc;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;

/**
 * The version check request; EvcCallback posts its outcome to the handler.
 */
public final class EvcBox extends BaseRequest {
	public static final int MSG_EVC = 1121;

	public EvcBox(Handler handler) {
		super(handler, null);
	}
}
