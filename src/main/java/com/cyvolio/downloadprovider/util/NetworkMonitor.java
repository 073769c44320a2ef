/*
 * Forwards add and remove to IntentCallbackManager, so listeners receive every broadcast it passes
 * on, not only network ones.
 */
package com.cyvolio.downloadprovider.util;

/**
 * IntentCallbackManager as a network listener list.
 */
public final class NetworkMonitor {

	public static void addListener(IntentCallbacks listener) {
		IntentCallbackManager.register(listener);
	}

	public static void removeListener(IntentCallbacks listener) {
		IntentCallbackManager.unregister(listener);
	}
}
