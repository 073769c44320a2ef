/*
 * Uses PackageManager for two jobs: reading an APK file on disk into an ApkInfo, and checking
 * installed apps. load supplies the package name and version code that getInstallState then looks
 * up among the installed packages. Failures come back as null, false or state numbers instead of
 * exceptions.
 */
package com.cyvolio.downloadprovider.display;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvolio.downloadprovider.base.ApkInfo;

/**
 * Reads APK files and asks the system about installed apps.
 */
public class ApkInfoLoader {

	/** The APK's name, icon, package and version; null when the file is no readable APK. */
	public static com.cyvolio.downloadprovider.display.ApkInfo load(Context context, String apkPath) {
		if (apkPath == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		// Flags 0 ask only for the basic package data; the result is null when the file cannot be
		// parsed as an APK.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo app = info.applicationInfo;
		// Pointing both source paths at the file lets the label and icon be loaded from the APK's
		// own resources, even though it is not installed.
		app.sourceDir = apkPath;
		app.publicSourceDir = apkPath;
		CharSequence label = pm.getApplicationLabel(app);
		return new com.cyvolio.downloadprovider.display.ApkInfo(label == null ? null : label.toString(),
				pm.getApplicationIcon(app), info.packageName, info.versionCode);
	}

	public static com.cyvolio.downloadprovider.display.ApkInfo loadApkInfo(Context context, String apkPath) {
		return load(context, apkPath);
	}

	public static com.cyvolio.downloadprovider.display.ApkInfo getApkInfo(Context context, String apkPath) {
		return load(context, apkPath);
	}

	/**
	 * 0: no APK; 1: not installed; 2: an older version is installed; 3: a newer one is;
	 * 4: this version is installed.
	 */
	public static int getInstallState(Context context, ApkInfo apk) {
		if (apk == null || apk.getPackageName() == null) {
			return 0;
		}
		PackageInfo installed;
		try {
			// Throws NameNotFoundException when no package of that name is installed, which
			// becomes state 1.
			installed = context.getPackageManager().getPackageInfo(apk.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
		// Compares version codes: installed 10 against file 12 gives 2, installed 12 against file
		// 10 gives 3, and equal codes give 4.
		if (installed.versionCode < apk.getVersionCode()) {
			return 2;
		}
		return installed.versionCode > apk.getVersionCode() ? 3 : 4;
	}

	public static int getApkStatus(Context context, ApkInfo apk) {
		return getInstallState(context, apk);
	}

	/** The installed package's version name, or null when it is not installed. */
	public static String getVersionName(Context context, String packageName) {
		try {
			// Even an installed package can have a null versionName when its manifest gives none.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Starts the installed app's launcher screen; false when it has none. */
	public static boolean launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK lets a context that is not an activity, such as a service or the application,
		// start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static boolean openApp(Context context, String packageName) {
		return launchApp(context, packageName);
	}
}
