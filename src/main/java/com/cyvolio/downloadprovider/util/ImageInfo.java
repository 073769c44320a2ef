/*
 * Adds no fields or behavior; it only gives ImageResult the type the load methods return.
 */
package com.cyvolio.downloadprovider.util;

/**
 * The detail panel's name for a loaded image; the loaders return this form of ImageResult.
 */
public class ImageInfo extends ImageResult {

	public ImageInfo(String url, Object key) {
		super(url, key);
	}
}
