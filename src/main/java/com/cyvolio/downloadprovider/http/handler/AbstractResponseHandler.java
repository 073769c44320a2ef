/*
 * Base for request callbacks. RequestClient calls the send and handleBody methods from its pool
 * thread, and each one wraps the matching on* hook in a Runnable delivered through post.
 */
package com.cyvolio.downloadprovider.http.handler;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * Receives a RequestClient answer as text. The calls come on the looper of the thread that made
 * the handler (directly on the request thread when that thread had none).
 */
public abstract class AbstractResponseHandler {
	/**
	 * Fixed when the object is made, so the thread that constructs it decides where the callbacks
	 * run.
	 */
	private final Handler poster = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
	private Object tag;

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void onStart() {
	}

	public void onSuccess(int statusCode, Header[] headers, String response) {
	}

	public void onFailure(Throwable e) {
	}

	/** Called by RequestClient on the request thread with the whole body of a 2xx answer. */
	public void handleBody(int statusCode, Header[] headers, byte[] body) {
		// Always decodes as UTF-8, whatever charset the response headers give.
		sendSuccess(statusCode, headers, new String(body, StandardCharsets.UTF_8));
	}

	protected final void sendSuccess(final int statusCode, final Header[] headers, final String response) {
		post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, response);
			}
		});
	}

	public final void sendFailure(final Throwable e) {
		post(new Runnable() {
			@Override
			public void run() {
				onFailure(e);
			}
		});
	}

	public final void sendStart() {
		post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	private void post(Runnable r) {
		// All three hooks go through the same Handler, so they arrive in the order they were sent.
		if (poster != null) {
			poster.post(r);
		} else {
			r.run();
		}
	}
}
