/*
 * The constructor is private and passes null to the parent, so nothing outside this class can
 * create one.
 */
package com.cyvolio.downloadprovider.app;

/** The same settings as {@link com.cyvolio.downloadprovider.config.ConfigManager}. */
public class ConfigManager extends com.cyvolio.downloadprovider.config.ConfigManager {

	private ConfigManager() {
		super(null);
	}
}
