/*
 * Talks to Sina Weibo through FormPoster: authorize fetches an app token with client credentials,
 * and update posts a status to either the text endpoint or the picture endpoint. Both block the
 * calling thread; WeiboShareHelper calls them from its own threads.
 */
package com.cyvolio.downloadprovider.share.sina.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvolio.downloadprovider.share.FormPoster;

import org.json.JSONObject;

/**
 * Sina Weibo's sign-in and posting API (api.weibo.example). Post answers are JSON
 * {"ret","errcode","msg"}; ret 0 is done.
 */
public final class SinaClient {
	static final String API = "http://api.weibo.example";

	private SinaClient() {
	}

	/**
	 * Signs the app in on this thread. Gives the token's values (access_token, expires_in) for the
	 * caller to pass to callback.onComplete; on failure tells callback on the main thread and gives
	 * null.
	 */
	public static Bundle authorize(String appKey, final AuthCallback callback) {
		// A handler on the main looper, so failures reach the callback on the UI thread even
		// though the request runs here.
		Handler main = new Handler(Looper.getMainLooper());
		try {
			final JSONObject answer = new JSONObject(FormPoster.post(API + "/oauth2/access_token",
					new String[] {"client_id", appKey, "grant_type", "client_credentials"}, null));
			// An answer without access_token counts as a refusal, and its msg text goes to
			// onError.
			if (!answer.has("access_token")) {
				main.post(() -> callback.onError(new AuthError(answer.optString("msg"))));
				return null;
			}
			Bundle values = new Bundle();
			values.putString("access_token", answer.getString("access_token"));
			values.putString("expires_in", answer.optString("expires_in"));
			return values;
		} catch (final Exception e) {
			main.post(() -> callback.onException(new SinaResponse(String.valueOf(e.getMessage()))));
			return null;
		}
	}

	/** Posts a status, with the picture when picPath is set; the service's answer. */
	public static String update(String token, String status, String picPath) throws Exception {
		// The picture endpoint is chosen only when picPath is set, and FormPoster then sends
		// multipart.
		return FormPoster.post(API + (picPath == null ? "/2/statuses/update.json" : "/2/statuses/upload.json"),
				new String[] {"access_token", token, "status", status}, picPath);
	}
}
