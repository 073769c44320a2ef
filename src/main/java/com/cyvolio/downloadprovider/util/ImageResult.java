/*
 * Carries one request's outcome: url and key are fixed when it is made, and the loader's worker
 * thread sets bitmap before posting it.
 */
package com.cyvolio.downloadprovider.util;

import android.graphics.Bitmap;

/**
 * An image the loaders hand out: the URL, the caller's key, and the bitmap once it has loaded
 * (null until then, or when the load failed).
 */
public class ImageResult {
	public final String url;
	public final Object key;
	public Bitmap bitmap;

	public ImageResult(String url, Object key) {
		this.url = url;
		this.key = key;
	}
}
