/*
 * Keeps one eagerly made instance whose loadIcon forwards to ImageLoader.loadBitmap, so the
 * Handler is always answered, at once for a cached icon.
 */
package com.cyvolio.downloadprovider.util;

import android.os.Handler;

/**
 * Loads icons through the image loader; the Handler hears of each as ImageLoader tells.
 */
public final class IconLoader {
	private static final IconLoader INSTANCE = new IconLoader();

	public static IconLoader getInstance() {
		return INSTANCE;
	}

	public void loadIcon(String url, Handler handler, Object key, int pos) {
		ImageLoader.getInstance().loadBitmap(url, handler, key, pos);
	}
}
