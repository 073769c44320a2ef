/*
 * Draws a source bitmap into a new ARGB_8888 bitmap through a scaled shader, clipped to a rounded
 * rectangle.
 */
package com.cyvolio.downloadprovider.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ImageUtil {

	/**
	 * A width x height copy of the source, scaled to fill, with corners rounded by radius px.
	 * Null for a null or recycled source or a size of 0.
	 */
	public static Bitmap createRoundedBitmap(Bitmap source, int radius, int width, int height) {
		if (source == null || source.isRecycled() || width <= 0 || height <= 0
				|| source.getWidth() <= 0 || source.getHeight() <= 0) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Each axis scales on its own, so the aspect ratio is not kept: a 100x50 source drawn into
		// 80x80 scales by 0.8 and 1.6.
		matrix.setScale((float) width / source.getWidth(), (float) height / source.getHeight());
		shader.setLocalMatrix(matrix);
		// Anti-aliasing smooths the curved edges of the corners.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return out;
	}
}
