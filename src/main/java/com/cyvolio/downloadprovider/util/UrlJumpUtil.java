/*
 * Sends an ACTION_VIEW intent for the trimmed URL and reports whether an app accepted it.
 * jumpToUrl is the same call.
 */
package com.cyvolio.downloadprovider.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a URL (a page or a stream to play) with the app that views it.
 */
public final class UrlJumpUtil {

	/** False for an empty URL or when no app takes it. */
	public static boolean openUrl(Context context, String url) {
		// A null context also gives false.
		if (context == null || TextUtils.isEmpty(url)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		// Starting an activity from a non-Activity context, such as a service or the application,
		// needs a new task. Without it, Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public static boolean jumpToUrl(Context context, String url) {
		return openUrl(context, url);
	}
}
