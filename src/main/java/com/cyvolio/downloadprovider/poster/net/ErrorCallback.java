/*
 * poster.net.HttpRequest calls it only when errorCode is non-zero.
 */
package com.cyvolio.downloadprovider.poster.net;

/**
 * Gets a failed request's error code (see poster.http.ResponseCallback for the codes).
 */
public interface ErrorCallback {
	void onError(int errorCode);
}
