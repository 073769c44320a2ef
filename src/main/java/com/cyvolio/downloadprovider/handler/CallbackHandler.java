/*
 * Adds nothing to the display-package CallbackHandler: both constructors pass their arguments
 * straight to the matching super constructors, so code in this package can use this name.
 */
package com.cyvolio.downloadprovider.handler;

import android.os.Looper;

/** The same handler as {@link com.cyvolio.downloadprovider.display.CallbackHandler}. */
public class CallbackHandler extends com.cyvolio.downloadprovider.display.CallbackHandler {

	public CallbackHandler(com.cyvolio.downloadprovider.display.MessageCallback callback) {
		super(callback);
	}

	public CallbackHandler(Looper looper, com.cyvolio.downloadprovider.display.MessageCallback callback) {
		super(looper, callback);
	}
}
