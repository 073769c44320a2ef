/*
 * Signs in and posts on new threads, keeping tokens in a process-wide map so later share screens
 * skip the sign-in. Each share runs the sign-in and then the post on one worker thread. Outcomes
 * go to handler as message codes, and a successful sign-in also sends 8 to the activity's
 * statusHelper. ShareStatistics records both the bind and the share results. handleSinaResponse
 * turns a post's answer into the final code.
 */
package com.cyvolio.downloadprovider.share2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.share.sina.net.SinaClient;
import com.cyvolio.downloadprovider.share.tencent.api.TencentClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the share screen's text (and picture) to Sina (9) or Tencent (11) Weibo, signing in first
 * when no token is kept. Results come to handler as ShareResultHandler's codes.
 */
public final class WeiboShareHelper {
	/** Tokens kept for the app's run: "oauth" (Tencent), "sina_token", "sina_secret". */
	private static final Map<String, Object> TOKENS = Collections.synchronizedMap(new HashMap<String, Object>());

	final WeiboShareActivity activity;
	final int shareTo;
	/**
	 * An alias of the static map: tokens stored through one helper are seen by every later one
	 * until the process ends.
	 */
	final Map<String, Object> storage = TOKENS;
	final Handler handler = new ShareResultHandler(this);
	String oauthToken;
	String content;
	String picturePath;
	TencentClient tencentClient;
	String sinaToken;
	String sinaSecret;

	WeiboShareHelper(WeiboShareActivity activity, int shareTo, String picturePath) {
		this.activity = activity;
		this.shareTo = shareTo;
		this.picturePath = picturePath;
		// Tokens are read once here; shareToTencent reads its own token again before each send.
		sinaToken = (String) storage.get("sina_token");
		sinaSecret = (String) storage.get("sina_secret");
		oauthToken = (String) storage.get("oauth");
	}

	/** A task's share: the share screen with the text built from values. */
	public static void share(Context context, int weiboType, String filePath, HashMap<String, String> values,
			String shareFrom, boolean hasQrcode) {
		ShareContentHelper.sendWeiboShare(context, weiboType, filePath, values, shareFrom, hasQrcode);
	}

	public static String getLocalIpAddress() {
		try {
			return NetworkUtil.getLocalIpAddress(null);
		} catch (Exception e) {
			return null;
		}
	}

	final boolean isSignedIn() {
		// Only 9 checks the Sina token; any other platform value checks the Tencent one.
		return shareTo == 9 ? sinaToken != null : oauthToken != null;
	}

	final void showTips(int resId) {
		XLToast.show(activity.getApplicationContext(), activity.getString(resId));
	}

	/** Sends content, signing in to Tencent first when no token is kept. */
	final void shareToTencent() {
		// Read again on the calling thread, so a token stored by another helper since construction
		// is used.
		oauthToken = (String) storage.get("oauth");
		new Thread() {
			@Override
			public void run() {
				if (oauthToken == null) {
					String token = null;
					try {
						token = TencentClient.requestToken("YOUR_TENCENT_APP_KEY");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Platform 1 is Tencent. The result is 1 when no token came back, whether the
					// service refused or the call threw.
					ShareStatistics.getInstance(activity).reportBind(1, token == null ? 1 : 0);
					if (token == null) {
						// Code 0 ends the share here, before any post is tried.
						handler.obtainMessage(0).sendToTarget();
						return;
					}
					storage.put("oauth", token);
					oauthToken = token;
					activity.statusHelper.sendEmptyMessage(8);
				}
				// Called with run, not start, so the post continues on this same worker thread
				// after the sign-in.
				new ShareRequestThread(WeiboShareHelper.this).run();
			}
		}.start();
	}

	/** Sends content, signing in to Sina first when no token is kept. */
	final void shareToSina() {
		final SinaAuthListener listener = new SinaAuthListener(this, activity);
		new Thread() {
			@Override
			public void run() {
				if (sinaToken == null) {
					// Blocks this worker. On failure authorize has already posted onError or
					// onException, so returning is all that is left.
					Bundle values = SinaClient.authorize("YOUR_SINA_APP_KEY", listener);
					if (values == null) {
						return;
					}
					// Called here on the worker thread, not on the main one.
					listener.onComplete(values);
					activity.statusHelper.sendEmptyMessage(8);
				}
				// Having no local address counts as a failed share with code 1, and the post is
				// not sent.
				if (getLocalIpAddress() == null) {
					ShareStatistics.getInstance(activity).reportShare(2, 1);
					handler.obtainMessage(1).sendToTarget();
					return;
				}
				try {
					// A failing request skips handleSinaResponse and reports code 3 itself.
					handleSinaResponse(SinaClient.update(sinaToken, content, picturePath));
				} catch (Exception e) {
					ShareStatistics.getInstance(activity).reportShare(2, 1);
					handler.obtainMessage(3).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Reads a post's answer: ret 0 sent (4); errcode 13 the same text again (2); ret 3 the token
	 * is no longer valid (Tencent: 5, which signs in again; Sina: the token is dropped, 0);
	 * anything else failed (3).
	 */
	final void handleSinaResponse(String response) {
		// Starts as failed, so an unparsable answer or one without ret gives 3. Example:
		// {"ret":1,"errcode":13} gives 2. errcode 13 is checked before ret 3, so it wins when both
		// are present.
		int what = 3;
		try {
			JSONObject answer = new JSONObject(response);
			int ret = answer.getInt("ret");
			if (ret == 0) {
				what = 4;
			} else if (answer.optInt("errcode") == 13) {
				what = 2;
			} else if (ret == 3 && shareTo == 11) {
				what = 5;
			} else if (ret == 3) {
				// Dropped from both the field and the map, so the next share signs in again.
				sinaToken = null;
				storage.remove("sina_token");
				what = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every outcome is reported: platform 2 for Sina and 1 otherwise, with result 0 only for
		// code 4.
		ShareStatistics.getInstance(activity).reportShare(shareTo == 9 ? 2 : 1, what == 4 ? 0 : 1);
		handler.obtainMessage(what).sendToTarget();
	}
}
