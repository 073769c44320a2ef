/*
 * Passes handler and param unchanged to poster.BaseRequest and adds nothing else.
 */
package com.cyvolio.downloadprovider.net;

import android.os.Handler;

/**
 * poster.BaseRequest under the net name.
 */
public class BaseRequest extends com.cyvolio.downloadprovider.poster.BaseRequest {
	public BaseRequest(Handler handler, Object param) {
		super(handler, param);
	}
}
