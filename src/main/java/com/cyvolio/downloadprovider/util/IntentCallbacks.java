/*
 * Gives subclasses empty hooks, plus a dispatcher that picks a hook by the broadcast's action.
 */
package com.cyvolio.downloadprovider.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * A receiver of the system broadcasts IntentCallbackManager passes on. onReceive sorts each by
 * action: network changes (then connected or disconnected), battery changes, storage mounted
 * (resumed) or taken away (paused). Subclasses override what they need.
 */
public class IntentCallbacks {

	public void onReceive(Intent intent) {
		// Screen on and off broadcasts fall through every branch; a subclass that wants them
		// overrides onReceive.
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			onNetworkChanged(intent);
			// Whether the device is connected is judged from the active network at this moment,
			// not from the broadcast's extras. onNetworkChanged always runs before either of
			// these.
			if (isConnected()) {
				onNetworkConnected(intent);
			} else {
				onNetworkDisconnected(intent);
			}
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			onBatteryChanged(intent);
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			onIntentResumed(intent);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)
				|| Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
			onIntentPaused(intent);
		}
	}

	private static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) BrothersApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void onNetworkChanged(Intent intent) {
	}

	public void onNetworkConnected(Intent intent) {
	}

	public void onNetworkDisconnected(Intent intent) {
	}

	public void onBatteryChanged(Intent intent) {
	}

	public void onIntentResumed(Intent intent) {
	}

	public void onIntentPaused(Intent intent) {
	}
}
