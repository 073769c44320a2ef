/*
 * Turns a drawable into a bitmap, reusing a BitmapDrawable's own bitmap when no size is asked for.
 */
package com.cyvolio.downloadprovider.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Bitmaps made from drawables. */
public class BitmapUtils {

	/** The drawable drawn at width x height; 0 for either takes the drawable's own size. */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		if (drawable == null) {
			return null;
		}
		// A drawable with no intrinsic size reports -1; the max with 1 gives a 1 px bitmap instead
		// of a failed createBitmap.
		int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
		int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
		if (drawable instanceof BitmapDrawable && width <= 0 && height <= 0) {
			// Returns the drawable's own bitmap, not a copy, so changing it also changes the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
