/*
 * Extends the poster GET with a start hook in run and an error hook in onComplete. The three
 * setListener overloads are chosen by the argument's static type.
 */
package com.cyvolio.downloadprovider.net.basic;

import com.cyvolio.downloadprovider.poster.http.HttpResponseCallback;
import com.cyvolio.downloadprovider.poster.net.ErrorCallback;

import java.util.List;
import java.util.Map;

/**
 * A GET of url; the callback gets the body bytes. Listeners set by setListener hear when the
 * request starts, its 2xx answer, or its error code.
 */
public class UrlRequest extends com.cyvolio.downloadprovider.poster.http.HttpRequest {
	/** Told on the request's thread just before it connects. */
	public interface StartListener {
		void onStart();
	}

	private StartListener startListener;
	private ErrorCallback errorListener;

	public UrlRequest(String url) {
		super(url);
	}

	public final void setListener(StartListener listener) {
		this.startListener = listener;
	}

	/**
	 * A bare null passed to setListener does not compile, because all three overloads accept it;
	 * cast it to choose one.
	 */
	public final void setListener(HttpResponseCallback listener) {
		setResponseCallback(listener);
	}

	public final void setListener(ErrorCallback listener) {
		this.errorListener = listener;
	}

	@Override
	public void run() {
		if (startListener != null) {
			startListener.onStart();
		}
		super.run();
	}

	@Override
	protected void onComplete(int errorCode, int status, Object result, Map<String, List<String>> responseHeaders,
			byte[] data) {
		// The error listener is told first, and super.onComplete still runs afterwards, so the
		// normal completion path also sees the failure.
		if (errorCode != 0 && errorListener != null) {
			errorListener.onError(errorCode);
		}
		super.onComplete(errorCode, status, result, responseHeaders, data);
	}
}
