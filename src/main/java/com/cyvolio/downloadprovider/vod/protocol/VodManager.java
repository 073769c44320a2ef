/*
 * Turns one play url request into a canVod call through VodProtocolHelper and posts the outcome to
 * the main thread. The request's fields are packed into a VideoResource that the anonymous
 * ResponseCallback captures, so it reaches the callback along with whatever tag the HTTP layer
 * reports back. Both the success and the failure path go through deliver.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.os.Handler;
import android.os.Looper;

import com.cyvolio.downloadprovider.http.client.ResponseCallback;

import org.apache.http.Header;

/**
 * Asks the play server (canVod) whether one source can be played. The answer reaches the
 * callback on the main thread: returnCode 0 with the parsed result, or -1 and null when the
 * request failed or the reply did not parse.
 */
public final class VodManager {
	private static VodManager instance;

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread the HTTP layer
	 * answers on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Lazily created singleton; synchronized so two threads can't each create an instance.
	 */
	public static synchronized VodManager getInstance() {
		if (instance == null) {
			instance = new VodManager();
		}
		return instance;
	}

	public final void requestPlayUrl(String name, String cid, String gcid, long fileSize, String url,
			VideoFormat format, Object requestTag, final VodCanCallback callback) {
		final VideoResource resource = new VideoResource();
		resource.title = name;
		resource.cid = cid;
		resource.gcid = gcid;
		resource.fileSize = fileSize;
		resource.url = url;
		resource.format = format;
		VodProtocolHelper.getVodUrlInfo(url, cid, gcid, fileSize, format, requestTag, new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Object response, Object tag) {
				// A null body is passed on as a null string. A reply that parses to null is
				// reported the same way as onFailure.
				deliver(callback, tag, resource,
						VodProtocolHelper.parseCanVodResult(response == null ? null : response.toString()));
			}

			@Override
			public void onFailure(Throwable e, Object tag) {
				deliver(callback, tag, resource, null);
			}
		});
	}

	private void deliver(final VodCanCallback callback, final Object tag, final VideoResource resource,
			final CanVodResult result) {
		handler.post(new Runnable() {
			public void run() {
				// returnCode is 0 exactly when a parsed result exists, else -1; totalSize is
				// always 0 from here.
				callback.onResult(result == null ? -1 : 0, 0, tag, resource, result);
			}
		});
	}
}
