/*
 * Runs on the cache's background looper and turns each what-0 message into an image load. It reads
 * the URL and size from the message bundle and hands the reply Handler in obj to the shared
 * loader. It then removes the URL from the pending list.
 */
package com.cyvolio.downloadprovider.frame.entertainment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BundleImageHandler extends Handler {
	final BundleImageCache owner;

	BundleImageHandler(BundleImageCache cache, Looper looper)
	{
		super(looper);
		this.owner = cache;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 0:
			try {
				// The sleep blocks the single background looper, so queued loads start at least
				// 150 ms apart.
				Thread.sleep(150L);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			Bundle data = msg.getData();
			if (data == null) {
				return;
			}

			String url = data.getString("bundle_url");
			int width = data.getInt("bundle_width");
			int height = data.getInt("bundle_height");

			// obj must hold a Handler, or the cast throws.
			Handler replyHandler = (Handler) msg.obj;

			this.owner.imageLoader.loadImage(url, width, height, replyHandler);
			this.owner.pendingUrls.remove(url);
		}
	}
}
