/*
 * Converts images between forms: a Drawable to a Bitmap through BitmapUtils, and a Bitmap to an
 * in-memory PNG byte array.
 */
package com.cyvolio.downloadprovider.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyvolio.downloadprovider.base.BitmapUtils;

import java.io.ByteArrayOutputStream;

/** Images from one form to another. */
public class ImageConverter {

	public static Bitmap fromDrawable(Drawable drawable) {
		return BitmapUtils.drawableToBitmap(drawable, 0, 0);
	}

	/** The bitmap as PNG bytes. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect here; the whole image is held in
		// memory, and a null bitmap throws.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
