/*
 * Callbacks for the outcome of a Sina sign-in. SinaClient.authorize posts onError and onException
 * to the main thread and leaves onComplete to its caller.
 */
package com.cyvolio.downloadprovider.share.sina.net;

import android.os.Bundle;

/**
 * The outcome of signing in to Sina Weibo, told on the main thread.
 */
public interface AuthCallback {
	/** values holds access_token and expires_in. */
	void onComplete(Bundle values);

	/** The service refused the sign-in. */
	void onError(AuthError error);

	/** The service could not be reached or answered nonsense. */
	void onException(SinaResponse response);

	void onCancel();
}
