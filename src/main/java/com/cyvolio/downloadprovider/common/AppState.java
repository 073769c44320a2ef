/*
 * Reports foreground state from BrothersApplication and treats a missing application instance as
 * not active.
 */
package com.cyvolio.downloadprovider.common;

import android.content.Context;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/** Whether the user has the app in front. */
public class AppState {

	public static boolean isActive(Context context) {
		BrothersApplication app = BrothersApplication.getInstance();
		return app != null && app.isForeground();
	}
}
