/*
 * Keeps one shared callback list and a single BroadcastReceiver on the application context. The
 * receiver forwards each broadcast to every callback in the order they registered.
 */
package com.cyvolio.downloadprovider.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyvolio.downloadprovider.app.BrothersApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the network, battery, screen and storage broadcasts to the registered IntentCallbacks.
 * The receiver is registered with the first callback and taken off with the last.
 */
public final class IntentCallbackManager {
	private static final List<IntentCallbacks> callbacks = new ArrayList<IntentCallbacks>();
	private static BroadcastReceiver receiver;

	private static final class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<IntentCallbacks> copy;
			synchronized (callbacks) {
				// Dispatch works on a copy, so a callback may register or unregister during
				// onReceive, and no lock is held while callbacks run.
				copy = new ArrayList<IntentCallbacks>(callbacks);
			}
			for (IntentCallbacks c : copy) {
				c.onReceive(intent);
			}
		}
	}

	public static void register(IntentCallbacks callback) {
		synchronized (callbacks) {
			// Null and duplicate callbacks are ignored, so each callback gets each broadcast once.
			if (callback == null || callbacks.contains(callback)) {
				return;
			}
			callbacks.add(callback);
			if (receiver != null) {
				return;
			}
			receiver = new Receiver();
		}
		Context context = BrothersApplication.getAppContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The battery broadcast is sticky, so the system hands its last value to the receiver
		// right after this call.
		context.registerReceiver(receiver, filter);
		IntentFilter media = new IntentFilter();
		media.addAction(Intent.ACTION_MEDIA_MOUNTED);
		media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		media.addAction(Intent.ACTION_MEDIA_EJECT);
		media.addAction(Intent.ACTION_MEDIA_REMOVED);
		media.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: data URI, and a filter without a data scheme would not
		// match them, which is why these actions get their own filter.
		media.addDataScheme("file");
		context.registerReceiver(receiver, media);
	}

	public static void unregister(IntentCallbacks callback) {
		BroadcastReceiver old;
		synchronized (callbacks) {
			// Nothing happens for an unknown callback or while others remain. The receiver itself
			// is unregistered outside the lock.
			if (!callbacks.remove(callback) || !callbacks.isEmpty() || receiver == null) {
				return;
			}
			old = receiver;
			receiver = null;
		}
		BrothersApplication.getAppContext().unregisterReceiver(old);
	}
}
