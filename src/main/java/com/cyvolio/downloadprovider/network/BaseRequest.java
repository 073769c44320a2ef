/*
 * Adds no behaviour; the handler and parameter go straight to the poster.BaseRequest constructor.
 */
package com.cyvolio.downloadprovider.network;

import android.os.Handler;

/**
 * poster.BaseRequest under the network name.
 */
public class BaseRequest extends com.cyvolio.downloadprovider.poster.BaseRequest {
	public BaseRequest(Handler handler, Object param) {
		super(handler, param);
	}
}
