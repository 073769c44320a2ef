/*
 * Both methods set the same system fade pair. Call them right after startActivity or finish,
 * because overridePendingTransition only affects the transition that is pending.
 */
package com.cyvolio.downloadprovider.commonview.anim;

import android.app.Activity;

/**
 * The animation between screens: a fade when a screen opens or closes.
 */
public class ActivityTransition {

	public static void playEnter(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void playExit(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
