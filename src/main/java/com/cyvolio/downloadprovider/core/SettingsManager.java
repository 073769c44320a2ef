/*
 * Its only constructor is private and passes a null context, so outside code cannot create one.
 */
package com.cyvolio.downloadprovider.core;

/** The same settings as {@link com.cyvolio.downloadprovider.config.ConfigManager}. */
public class SettingsManager extends com.cyvolio.downloadprovider.config.ConfigManager {

	private SettingsManager() {
		super(null);
	}
}
