/*
 * Builds avatar images: roundCorners passes straight to ImageUtil, and createAvatarDrawable layers
 * a rounded avatar under a frame into one BitmapDrawable.
 */
package com.cyvolio.downloadprovider.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class AvatarDrawableHelper {

	public static Bitmap roundCorners(Bitmap bitmap, int radius, int width, int height) {
		return ImageUtil.createRoundedBitmap(bitmap, radius, width, height);
	}

	/**
	 * The avatar, rounded and set inside the frame's border (a tenth of its size), with the frame
	 * drawn over it. Without a frame the rounded avatar alone.
	 */
	public static Drawable createAvatarDrawable(Bitmap frame, Bitmap avatar, Resources res) {
		if (frame == null) {
			// The radius is an eighth of the width, so a 96 px wide avatar gets 12 px corners. The
			// avatar must not be null here, because its size is read directly.
			return new BitmapDrawable(res, roundCorners(avatar, avatar.getWidth() / 8, avatar.getWidth(), avatar.getHeight()));
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int inset = Math.min(width, height) / 10;
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// For a 120x100 frame the inset is 10, so the avatar becomes 100x80 drawn at (10,10). A
		// null avatar leaves only the frame, which is drawn last so it covers the avatar's edge.
		Bitmap inner = roundCorners(avatar, inset, width - 2 * inset, height - 2 * inset);
		if (inner != null) {
			canvas.drawBitmap(inner, inset, inset, null);
		}
		canvas.drawBitmap(frame, 0, 0, null);
		return new BitmapDrawable(res, out);
	}
}
