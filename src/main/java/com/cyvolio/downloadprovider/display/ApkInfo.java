/*
 * Only passes name, icon, package and version to the base record, so ApkInfoLoader can return this
 * type.
 */
package com.cyvolio.downloadprovider.display;

import android.graphics.drawable.Drawable;

/** The same record as {@link com.cyvolio.downloadprovider.base.ApkInfo}. */
public class ApkInfo extends com.cyvolio.downloadprovider.base.ApkInfo {

	public ApkInfo(String appName, Drawable icon, String packageName, int versionCode) {
		super(appName, icon, packageName, versionCode);
	}
}
