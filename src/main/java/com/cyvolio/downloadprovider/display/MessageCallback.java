/*
 * Both methods have default bodies, so implementing either one is enough and implementing neither
 * gives a callback that does nothing.
 */
package com.cyvolio.downloadprovider.display;

import android.os.Message;

/**
 * Receives the messages a {@link CallbackHandler} hands on. Callers implement either
 * handleMessage or onMessage; each form reaches the one that is written.
 */
public interface MessageCallback {

	default void handleMessage(Message msg) {
		// CallbackHandler calls this form, so an implementer that writes only onMessage still
		// receives every message.
		onMessage(msg);
	}

	default void onMessage(Message msg) {
	}
}
