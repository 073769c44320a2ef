/*
 * Thin wrappers over Toast.makeText. Every method except showLong makes a LENGTH_SHORT toast from
 * the given context and text and shows it at once, so the differently named calls look the same on
 * screen.
 */
package com.cyvolio.downloadprovider.commonview;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. The callers' names all show the same toast; only
 * showLong keeps it up longer.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showTip(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showAlarmToast(Context context, String text) {
		show(context, text);
	}

	public static void showLong(Context context, String text) {
		// LENGTH_LONG is the only difference from show.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
