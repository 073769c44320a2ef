/*
 * Starts the statistics platform once by creating PlatformState and PlatformManager, after which
 * the platform's state exists and reports can be uploaded.
 */
package com.cyvolio.downloadprovider.platform.stat;

import com.cyvolio.downloadprovider.platform.core.PlatformState;
import com.cyvolio.downloadprovider.platform.report.PlatformManager;

/**
 * Starts the statistics platform: its state, its report side and its sender.
 */
public final class StatPlatform {

	public static StatPlatform instance;

	private StatPlatform() {
	}

	/**
	 * The null check runs under the class lock, so concurrent callers start the platform only once
	 * and later calls do nothing. instance is assigned last, so it is non-null only after the
	 * other two exist.
	 */
	public static synchronized void init() {
		if (instance == null) {
			PlatformState.instance = new PlatformState();
			PlatformManager.instance = new PlatformManager();
			instance = new StatPlatform();
		}
	}
}
