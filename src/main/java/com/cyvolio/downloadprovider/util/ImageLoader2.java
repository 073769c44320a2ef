/*
 * Holds the one eagerly made instance that ImageLoader.getInstance also hands out; the private
 * constructor stops other ImageLoader2 objects from being made.
 */
package com.cyvolio.downloadprovider.util;

/**
 * The image loader under its second name; both names share the one instance.
 */
public final class ImageLoader2 extends ImageLoader {
	private static final ImageLoader2 INSTANCE = new ImageLoader2();

	private ImageLoader2() {
	}

	public static ImageLoader2 getInstance() {
		return INSTANCE;
	}
}
