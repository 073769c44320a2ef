/*
 * Wraps one job for RequestDispatcher. The constructor copies the handler into both handler fields
 * and the caller's object into all four object fields, so every alias reads the same value until
 * one is reassigned. getHttpRequest picks the HttpRequest from whichever of its three fields is
 * set, and submit and cancel both use it. State lives in Info, and setState and setStatus both
 * write it.
 */
package com.cyvolio.downloadprovider.poster;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;

/**
 * One request job for the RequestDispatcher: the handler its callback posts to, the caller's
 * object (read back as param, token, extra or userData) and the HttpRequest it runs (set as
 * httpRequest, request or currentRequest). States: 0 new, 1 running, 2 cancelled, 3 ok, 4 failed.
 */
public class BaseRequest {

	/** The dispatcher's id for this request and the url it runs. */
	public static final class Info {
		/**
		 * Stays -1 until RequestDispatcher.submit assigns the next id, which starts at 1, so -1
		 * always marks a request that was never queued.
		 */
		public int id = -1;
		public int state;
		public String url;
	}

	public Handler handler;
	public Handler mHandler;
	public Object param;
	public Object token;
	public Object extra;
	public Object userData;
	public HttpRequest httpRequest;
	public HttpRequest request;
	public HttpRequest currentRequest;
	public final Info requestInfo = new Info();
	/**
	 * Both names refer to the same Info object, so a change made through one is seen through the
	 * other.
	 */
	public final Info info = requestInfo;

	public BaseRequest(Handler handler, Object param) {
		this.handler = handler;
		this.mHandler = handler;
		this.param = param;
		this.token = param;
		this.extra = param;
		this.userData = param;
	}

	/** The HttpRequest set under any of its names. */
	public final HttpRequest getHttpRequest() {
		// Fields are checked in a fixed order (httpRequest, then request, then currentRequest), so
		// the first non-null one wins when several are set.
		if (httpRequest != null) {
			return httpRequest;
		}
		return request != null ? request : currentRequest;
	}

	public final void setState(int state) {
		requestInfo.state = state;
	}

	public final void setStatus(int state) {
		setState(state);
	}

	public final int getState() {
		return requestInfo.state;
	}

	/** Stops the request; its callback is not called afterwards. */
	public void cancel() {
		HttpRequest http = getHttpRequest();
		if (http != null) {
			http.cancel();
		}
		// State 2 is set even when no HttpRequest was found, so a request cancelled before submit
		// still reads as cancelled.
		setState(2);
	}
}
