/*
 * Loads the activity's thumbnail on a background thread, then posts it as a what 10 message
 * through the activity's statusHelper handler, which handles it on the handler's thread.
 */
package com.cyvolio.downloadprovider.share2;

import android.graphics.Bitmap;
import android.os.Message;

final class BitmapLoadThread extends Thread {
    final WeiboShareActivity activity;

    BitmapLoadThread(WeiboShareActivity weiboShareActivity) {
        super();
        activity = weiboShareActivity;
    }

    @Override
    public final void run() {
        super.run();
        Bitmap thumbnail = activity.loadThumbnail();
        new StringBuilder("bitmap:").append(thumbnail);
        Message message = activity.statusHelper.obtainMessage();
        message.what = 10;
        // The bitmap may be null; the handler that receives it decides whether to show it.
        message.obj = thumbnail;
        message.sendToTarget();
    }
}
