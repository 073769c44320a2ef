package com.cyvolio.downloadprovider.platform.core;

/**
 * The platform's running state: instance is set once the platform has started
 * (StatPlatform.init) and stays until the process ends.
 */
public final class PlatformState {

	public static PlatformState instance;

	/**
	 * Set when StatPlatform.init builds the instance, in milliseconds since the epoch.
	 */
	public final long startTime = System.currentTimeMillis();
}
