/*
 * Every message hides the progress panel, and only what 1 shows the error panel, matching the
 * codes PhotoPagerAdapter sends after decoding.
 */
package com.cyvolio.downloadprovider.openwith;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;

/** The picture shown loaded (0) or could not be read (1). */
final class GalleryListener implements MessageCallback {
	final PhotoBrowserActivity activity;

	GalleryListener(PhotoBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PhotoBrowserActivity.showProgressPanel(activity, false);
		PhotoBrowserActivity.showErrorPanel(activity, msg.what == 1);
	}
}
