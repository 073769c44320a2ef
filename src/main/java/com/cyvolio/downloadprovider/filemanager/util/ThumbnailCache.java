/*
 * Returns a picture's thumbnail from a cache shared by all instances, or queues a background
 * decode and returns null. The decode reads the image bounds first, picks a power-of-two sample
 * size for the requested size, stores the bitmap under a path-and-size key and hands it to the
 * listener together with the caller's target.
 */
package com.cyvolio.downloadprovider.filemanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.display.BitmapLoadListener;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picture thumbnails: a cached one is returned at once; otherwise null, and the thumbnail is
 * decoded in the background and handed to the listener with the target.
 */
public class ThumbnailCache {
	/**
	 * Static, so every instance shares it; with LruCache's default entry size of one, it keeps the
	 * 64 most recently used bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	/**
	 * One worker thread, so decodes run one after another in the order they were queued.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public Bitmap loadThumbnail(final FileItem item, final BitmapLoadListener listener, final Object target,
			final int width, final int height) {
		if (item.path == null || item.category != FileCategory.E_PICTURE_CATEGORY || item.isDirectory()) {
			return null;
		}
		// The size is part of the key, so the same picture asked for at two sizes is cached twice.
		final String key = item.path + "@" + width + "x" + height;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(item.path, options);
				int sample = 1;
				// Doubles the sample while the halved image still covers the target: 1000x800 for
				// 200x200 stops at 4, since 125 is below 200, and decodes about 250x200.
				while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				// Runs on the worker thread, and also with a null bitmap when decoding failed.
				listener.onBitmapLoaded(bitmap, target);
			}
		});
		// Asking twice before the first decode ends queues two decodes of the same key.
		return null;
	}
}
