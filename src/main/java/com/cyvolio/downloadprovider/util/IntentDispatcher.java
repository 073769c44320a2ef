/*
 * Forwards register and unregister unchanged to IntentCallbackManager, so both names share one
 * callback list and receiver.
 */
package com.cyvolio.downloadprovider.util;

/**
 * IntentCallbackManager under the file manager's name.
 */
public final class IntentDispatcher {

	public static void register(IntentCallbacks callback) {
		IntentCallbackManager.register(callback);
	}

	public static void unregister(IntentCallbacks callback) {
		IntentCallbackManager.unregister(callback);
	}
}
