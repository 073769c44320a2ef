/*
 * The fields are set only by the constructor and read through plain getters; getIcon returns the
 * same Drawable that was passed in, not a copy.
 */
package com.cyvolio.downloadprovider.base;

import android.graphics.drawable.Drawable;

/**
 * What an APK file says about itself: the app's name, icon, package and version.
 */
public class ApkInfo {

	String appName;
	Drawable icon;
	String packageName;
	int versionCode;

	public ApkInfo(String appName, Drawable icon, String packageName, int versionCode) {
		this.appName = appName;
		this.icon = icon;
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
