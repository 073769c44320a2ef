/*
 * Robolectric runs the empty __staticInitializer__ here instead of the real class's static block.
 */
package com.cyvolio.stubhost.engine;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native signal catcher behind platform.crash.SignalHandler (libxldpsignal).
 * A JVM host raises no native signals to catch, so prepare only checks the crash folder it is
 * given and test reports that the catcher is in place.
 */
@Implements(className = "com.cyvolio.downloadprovider.platform.crash.SignalHandler", isInAndroidSdk = false)
public class ShadowSignalHandler {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int test() {
		return 0;
	}

	@Implementation
	protected static int prepare(String path) {
		return path != null && new File(path).isDirectory() ? 0 : -1;
	}
}
