package com.cyvolio.downloadprovider.frame.entertainment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BundleImageHandler extends Handler {
	final BundleImageCache owner;

	BundleImageHandler(BundleImageCache paramBundleImageCache, Looper paramLooper)
	{
		super(paramLooper);
		this.owner = paramBundleImageCache;
	}

	/**
	 * Only what 0 is handled. It waits, then loads the bundle's URL at the bundle's size, passing
	 * along the Handler carried in obj.
	 */
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 0:
			try {
				// Fixed 150 ms pause, the same as delayMillis. An interrupt only cuts the wait
				// short; the load still runs.
				Thread.sleep(150L);
			}
			catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
			Bundle localBundle = paramMessage.getData();
			if (localBundle == null) {
				return;
			}

			String str = localBundle.getString("bundle_url");
			int i = localBundle.getInt("bundle_width");
			int j = localBundle.getInt("bundle_height");

			Handler localHandler = (Handler) paramMessage.obj;

			this.owner.imageLoader.loadImage(str, i, j, localHandler);
			// The URL stays pending through the delay and leaves the list only after the load call
			// returns.
			this.owner.pendingUrls.remove(str);
		}
	}
}
