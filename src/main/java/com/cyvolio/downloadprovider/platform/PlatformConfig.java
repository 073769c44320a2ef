/*
 * Static-only holder; the private constructor prevents instances, and each name is relative to the
 * assets folder.
 */
package com.cyvolio.downloadprovider.platform;

/**
 * Names of the files the platform ships in the app's assets.
 */
public final class PlatformConfig {

	private PlatformConfig() {
	}

	/** The square page's bundled data, read until the server's copy arrives. */
	public static String getSquareDataFile() {
		return "square_data.json";
	}
}
