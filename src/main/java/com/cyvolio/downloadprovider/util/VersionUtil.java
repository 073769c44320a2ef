/*
 * Both answers come from DeviceInfo. isInstalled asks with the application context and treats a
 * null package name as not installed, without asking DeviceInfo.
 */
package com.cyvolio.downloadprovider.util;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;

/**
 * The app's version code, and whether another app is installed.
 */
public class VersionUtil {

	public static int getVersionCode() {
		return DeviceInfo.getVersionCode();
	}

	/** True when the package of this name is installed. */
	public static boolean isInstalled(String packageName) {
		return packageName != null && DeviceInfo.isPackageInstalled(BrothersApplication.appContext, packageName);
	}
}
