/*
 * Runs on the main looper, so the file write, the reparse and the message to the downstream
 * handler happen on the UI thread in that order.
 */
package com.cyvolio.downloadprovider.openwith;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The filter list's answer: a 200 replaces the cached file and the parsed lists, and the
 * manager's handler (if any) is told.
 */
final class FilterResultHandler extends Handler {
	final AppFilterListManager manager;

	private FilterResultHandler(AppFilterListManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	/**
	 * This is the way in from the package; the byte value is not stored.
	 */
	FilterResultHandler(AppFilterListManager manager, byte unused) {
		this(manager);
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code, or a body that is not a String, is dropped and leaves the cached list
		// unchanged.
		if (msg.what == 200 && msg.obj instanceof String) {
			AppFilterListManager.writeToFile(manager, (String) msg.obj);
			AppFilterListManager.reparseContent(manager);
			if (manager.handler != null) {
				manager.handler.sendEmptyMessage(200);
			}
		}
	}
}
