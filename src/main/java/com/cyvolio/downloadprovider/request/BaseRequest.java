/*
 * Subclass that adds nothing: its only constructor passes the handler and param straight to the
 * poster superclass.
 */
package com.cyvolio.downloadprovider.request;

import android.os.Handler;

/**
 * poster.BaseRequest under the request name.
 */
public class BaseRequest extends com.cyvolio.downloadprovider.poster.BaseRequest {
	public BaseRequest(Handler handler, Object param) {
		super(handler, param);
	}
}
