/*
 * Routes every message sent to this handler into a MessageCallback, so callers supply the callback
 * instead of subclassing Handler; with a null callback messages are silently dropped.
 */
package com.cyvolio.downloadprovider.display;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message it gets to its callback.
 */
public class CallbackHandler extends Handler {

	private final MessageCallback callback;

	public CallbackHandler(MessageCallback callback) {
		// Uses the creating thread's looper when it has one; a thread without a looper gets the
		// main looper, so its messages then run on the main thread.
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		this.callback = callback;
	}

	public CallbackHandler(Looper looper, MessageCallback callback) {
		super(looper);
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}
}
