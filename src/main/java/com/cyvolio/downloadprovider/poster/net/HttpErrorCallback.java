/*
 * Implementers write only onConfigError; the default onError drops the code and calls it.
 */
package com.cyvolio.downloadprovider.poster.net;

/**
 * An ErrorCallback that needs no code.
 */
public interface HttpErrorCallback extends ErrorCallback {
	void onConfigError();

	@Override
	default void onError(int errorCode) {
		onConfigError();
	}
}
