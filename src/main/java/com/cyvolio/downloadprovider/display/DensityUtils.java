/*
 * Turns dip values into whole pixels using the display density of the given context's resources.
 */
package com.cyvolio.downloadprovider.display;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results half up: 1.3 dip at density 1.5 is
		// 1.95, plus 0.5 is 2.45, giving 2 px; negative results only truncate toward zero.
		return (int) (dip * density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dip2px(context, dip);
	}
}
