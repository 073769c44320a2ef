package com.cyvolio.downloadprovider.singelcmp.uninstallreport;

import android.content.Context;

/**
 * Stands in for the uninstall watcher, a native helper process that outlives the app and opens a
 * survey page in the browser once the app is removed. No such process can run here, so starting it
 * only records that it was asked for and whether a browser was there to open the page.
 */
public final class UninstallMonitor {
	static boolean started;
	static boolean browserInstalled;

	private UninstallMonitor() {
	}

	public static void startMonitor(Context context, boolean hasBrowser) {
		started = true;
		browserInstalled = hasBrowser;
	}
}
