/*
 * Reads widthPixels from the display metrics of the context's resources; getWindowWidth returns
 * that same screen width.
 */
package com.cyvolio.downloadprovider.util.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getWindowWidth(Context context) {
		return getScreenWidth(context);
	}
}
