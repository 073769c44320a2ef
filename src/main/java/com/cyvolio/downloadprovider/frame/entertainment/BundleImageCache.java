/*
 * Holds one shared instance whose static initializer starts a background HandlerThread and binds a
 * BundleImageHandler to its looper. That handler reads pendingUrls and imageLoader from this
 * instance. Messages with what 0 carry the URL and size under the bundle keys named here.
 * clearCache empties the image map and the pending list and drops the queued messages.
 */
package com.cyvolio.downloadprovider.frame.entertainment;

import android.os.Handler;
import android.os.HandlerThread;

import com.cyvolio.downloadprovider.util.ImageLoader;
import com.cyvolio.downloadprovider.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

public class BundleImageCache {

	private static final String TAG = BundleImageCache.class.getSimpleName();

	private static final HandlerThread handlerThread = new HandlerThread(TAG);

	private static final BundleImageCache INSTANCE;

	private static Handler handler = null;

	private final int placeholder;
	private final String urlKey;
	private final String widthKey;
	private final String heightKey;
	private final long delayMillis;

	ArrayList<String> pendingUrls;
	private HashMap<String, ImageLoader.ImageData> imageCache;
	ImageLoader2 imageLoader;

	static
	{
		// INSTANCE is created first because the handler built below is given it as its owner.
		INSTANCE = new BundleImageCache();

		// This is a Java thread priority on the 1 to 10 scale, so 2 is below the normal 5.
		BundleImageCache.handlerThread.setPriority(2);
		BundleImageCache.handlerThread.start();
		handler = new BundleImageHandler(INSTANCE, BundleImageCache.handlerThread.getLooper());
	}

	private BundleImageCache() {
		this.placeholder = 0;
		this.urlKey = "bundle_url";
		this.widthKey = "bundle_width";
		this.heightKey = "bundle_height";
		this.delayMillis = 150L;
		this.pendingUrls = new ArrayList();
		this.imageCache = new HashMap();
		this.imageLoader = ImageLoader2.getInstance();
	}

	public static BundleImageCache getInstance()
	{
		return INSTANCE;
	}

	public final void clearCache() {
		this.imageCache.clear();
		this.pendingUrls.clear();
		// Only messages still waiting in the queue are removed; a load that has already started
		// runs to the end.
		handler.removeMessages(0);
	}
}
