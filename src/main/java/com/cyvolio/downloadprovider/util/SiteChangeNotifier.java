/*
 * Sends ACTION_SITE_CHANGED through the application context whenever notifyChanged is called.
 */
package com.cyvolio.downloadprovider.util;

import android.content.Context;
import android.content.Intent;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * Tells the app that the user's site list changed, by an in-app broadcast.
 */
public final class SiteChangeNotifier {
	public static final String ACTION_SITE_CHANGED = "com.cyvolio.downloadprovider.action.SITE_CHANGED";

	public static void notifyChanged() {
		Context context = BrothersApplication.getAppContext();
		// Before an application context exists, nothing is sent.
		if (context != null) {
			// setPackage limits delivery to receivers in this app's own package.
			context.sendBroadcast(new Intent(ACTION_SITE_CHANGED).setPackage(context.getPackageName()));
		}
	}
}
