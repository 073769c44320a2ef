/*
 * Callback for a bitmap loaded off the calling thread, paired with the caller's own target object.
 */
package com.cyvolio.downloadprovider.display;

import android.graphics.Bitmap;

/**
 * Told when a bitmap asked for in the background is ready; target is what the caller passed.
 */
public interface BitmapLoadListener {
	void onBitmapLoaded(Bitmap bitmap, Object target);
}
