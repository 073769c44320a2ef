/*
 * Applies background results to WeiboShareActivity on the handler's thread: what 10 carries a
 * thumbnail Bitmap for sharePicture, and what 8 switches loginButton's label to the send text. The
 * activity is held weakly, so pending messages don't keep a finished activity in memory, and once
 * it has been collected every message is ignored.
 */
package com.cyvolio.downloadprovider.share2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.pad.R;

import java.lang.ref.WeakReference;

final class BitmapMessageHandler extends Handler {
    final WeakReference<WeiboShareActivity> activityRef;

    public BitmapMessageHandler(WeiboShareActivity weiboShareActivity) {
        activityRef = new WeakReference<>(weiboShareActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        WeiboShareActivity weiboShareActivity = activityRef.get();
        if (weiboShareActivity != null) {
            if (message.what == 10) {
                System.gc();
                Bitmap bitmap = (Bitmap) message.obj;
                // A null bitmap leaves the current picture unchanged.
                if (bitmap != null) {
                    weiboShareActivity.sharePicture.setImageBitmap(bitmap);
                }
            }
            if (message.what == 8) {
                weiboShareActivity.loginButton.setText(R.string.share_send);
            }
        }
    }
}
