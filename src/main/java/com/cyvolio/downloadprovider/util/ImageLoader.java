/*
 * Serves bitmaps from a byte-bounded memory cache. On a miss, fetch merges all requests for the
 * same cache key into one job on a three-thread pool. Each job reads the bytes from PosterStore or
 * downloads them, then decodes them, downsampled and scaled when a size is given. It stores good
 * bytes back to disk, fills the memory cache and posts one message per waiting caller. loadImage
 * returns at once and reports only completions. loadBitmap reports every outcome through the
 * Handler, cache hits included.
 */
package com.cyvolio.downloadprovider.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.cyvolio.downloadprovider.app.BrothersApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the UI thread, keeps them in memory and in PosterStore, and
 * tells the caller's Handler when one is ready: what 1000, arg1 0 (success) or -1 (failure), arg2
 * the caller's position, obj the ImageResult with the caller's key.
 */
public class ImageLoader {
	public static final int MSG_IMAGE_LOADED = 1000;

	/** What a bundle's image is cached as. */
	public static final class ImageData {
		public Bitmap bitmap;
	}

	private static final class Waiter {
		final Handler handler;
		final ImageResult result;
		final int pos;

		Waiter(Handler handler, ImageResult result, int pos) {
			this.handler = handler;
			this.result = result;
			this.pos = pos;
		}
	}

	/**
	 * The budget is 16 MiB counted in bytes, because sizeOf returns row bytes times height; a
	 * 200x200 ARGB_8888 bitmap counts 160,000.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Holds URLs whose last load failed. Only the unsized loadImage consults it, and a later
	 * success through loadBitmap or the sized loadImage removes the URL again.
	 */
	private final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Maps a cache key to the callers waiting on its running job. A key is present exactly while
	 * its job runs, and the map is guarded by synchronizing on itself.
	 */
	private final Map<String, List<Waiter>> pending = new HashMap<String, List<Waiter>>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "image-loader");
		t.setDaemon(true);
		return t;
	});

	public static ImageLoader getInstance() {
		// Returns ImageLoader2's single instance, so callers of either class share one cache,
		// failed set and pool.
		return ImageLoader2.getInstance();
	}

	/**
	 * The image at once when it is in memory; else a result without a bitmap while the load runs,
	 * and the Handler hears when it ends, with a result of its own (the one returned here keeps no
	 * bitmap). A URL that failed before is not tried again here.
	 */
	public ImageInfo loadImage(String url, Handler handler, Object key, int pos) {
		ImageInfo result = new ImageInfo(url, key);
		if (TextUtils.isEmpty(url)) {
			return result;
		}
		result.bitmap = cache.get(url);
		if (result.bitmap == null && !failed.contains(url)) {
			// The waiter gets its own ImageInfo, so the bitmap set by the worker never lands in
			// the result already returned.
			fetch(url, 0, 0, new Waiter(handler, new ImageInfo(url, key), pos));
		}
		return result;
	}

	public ImageInfo load(String url, Handler handler, Object key, int pos) {
		return loadImage(url, handler, key, pos);
	}

	public ImageInfo load(String url, Handler handler, int pos) {
		return loadImage(url, handler, null, pos);
	}

	/** Always answers through the Handler, at once when the image is in memory. */
	public void loadBitmap(String url, Handler handler, Object key, int pos) {
		ImageInfo result = new ImageInfo(url, key);
		if (TextUtils.isEmpty(url)) {
			post(new Waiter(handler, result, pos), false);
			return;
		}
		result.bitmap = cache.get(url);
		if (result.bitmap != null) {
			post(new Waiter(handler, result, pos), true);
		} else {
			// Unlike loadImage, this does not consult failed, so a URL that failed before is
			// fetched again.
			fetch(url, 0, 0, new Waiter(handler, result, pos));
		}
	}

	/** Loads the image scaled to width x height; the Handler gets it keyed by its URL. */
	public ImageInfo loadImage(String url, int width, int height, Handler handler) {
		// Replies use the URL as key and 0 as position, so callers tell them apart by URL. Unsized
		// loads are cached under the plain URL, apart from sized copies.
		ImageInfo result = new ImageInfo(url, url);
		if (TextUtils.isEmpty(url)) {
			return result;
		}
		String cacheKey = url + "#" + width + "x" + height;
		result.bitmap = cache.get(cacheKey);
		if (result.bitmap != null) {
			post(new Waiter(handler, result, 0), true);
		} else {
			fetch(url, width, height, new Waiter(handler, result, 0));
		}
		return result;
	}

	private void fetch(final String url, final int width, final int height, Waiter waiter) {
		final String cacheKey = width > 0 && height > 0 ? url + "#" + width + "x" + height : url;
		synchronized (pending) {
			List<Waiter> waiters = pending.get(cacheKey);
			// A job for this key is already running, so the caller joins its list and gets the
			// same bitmap when it ends.
			if (waiters != null) {
				waiters.add(waiter);
				return;
			}
			waiters = new ArrayList<Waiter>();
			waiters.add(waiter);
			pending.put(cacheKey, waiters);
		}
		executor.execute(() -> {
			Bitmap bitmap = decode(url, width, height);
			if (bitmap != null) {
				cache.put(cacheKey, bitmap);
				failed.remove(url);
			} else {
				failed.add(url);
			}
			List<Waiter> waiters;
			synchronized (pending) {
				// The list is removed under the lock before posting, so a request arriving now
				// starts a new job instead of joining a finished list.
				waiters = pending.remove(cacheKey);
			}
			for (Waiter w : waiters) {
				w.result.bitmap = bitmap;
				post(w, bitmap != null);
			}
		});
	}

	private static Bitmap decode(String url, int width, int height) {
		PosterStore store = PosterStore.get(BrothersApplication.getAppContext());
		byte[] data = store.read(url);
		if (data == null) {
			data = download(url);
			if (data == null) {
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Doubles the sample while both halved sides still reach the target. A 1000x800 source
			// for 200x200 goes to 2, then 4 (250x200), and stops because 125 is below 200.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			// Bytes that do not decode are dropped from disk, so the next try downloads them
			// again.
			store.remove(url);
			return null;
		}
		store.write(url, data);
		if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			// Stretches to exactly width x height without keeping the aspect ratio, so the 250x200
			// of the example becomes 200x200.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 30 s per read. Any status but 200, an IO error or a bad
			// URL argument yields null, which decode treats as failure.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void post(Waiter w, boolean ok) {
		if (w.handler != null) {
			w.handler.obtainMessage(MSG_IMAGE_LOADED, ok ? 0 : -1, w.pos, w.result).sendToTarget();
		}
	}
}
