/*
 * Both methods are empty defaults, so an implementer overrides only the event it needs.
 */
package com.cyvolio.downloadprovider.app;

/**
 * Told by {@link BrothersApplication} when the app goes to the background or comes back, and
 * when it exits.
 */
public interface AppStateListener {

	default void onForegroundChanged(boolean foreground) {
	}

	default void onExit() {
	}
}
