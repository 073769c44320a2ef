/*
 * Turns media broadcasts about mounting or removing storage into two messages for the fragment's
 * handler.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.content.Intent;

import com.cyvolio.downloadprovider.util.IntentCallbacks;

/**
 * A card mounted or removed: the storage panel is rebuilt and the files counted again.
 */
final class IntentCallbacksImpl extends IntentCallbacks {
	final FileManagerFragment fragment;

	IntentCallbacksImpl(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Intent intent) {
		// The base class handles the intent first, then this class queues its own messages.
		super.onReceive(intent);
		String action = intent == null ? null : intent.getAction();
		// Every action beginning with android.intent.action.MEDIA_ qualifies, such as
		// MEDIA_MOUNTED or MEDIA_REMOVED; a missing handler drops the event.
		if (action != null && action.startsWith("android.intent.action.MEDIA_") && fragment.handler != null) {
			// Queued in this order, so the storage panel is rebuilt before the recount starts on
			// the handler's looper.
			fragment.handler.sendEmptyMessage(FileManagerFragment.MSG_LOAD_SDCARD);
			fragment.handler.sendEmptyMessage(FileManagerFragment.MSG_REFRESH);
		}
	}
}
