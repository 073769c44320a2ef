/*
 * Bridges the image loader back to PushNotifier. When the icon for a push message finishes, fails
 * or is cancelled, the same notification is posted. It carries the loaded bitmap on success and
 * null otherwise, so PushNotifier falls back to its default logo.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class PushImageListener
    implements ImageLoadingListener
{

    final Context context;
    final PushMessage pushMessage;

    PushImageListener(Context context, PushMessage pushMessage)
    {
        this.context = context;
        this.pushMessage = pushMessage;
    }

    public final void onLoadingCancelled(String s, View view)
    {
        PushNotifier.showNotification(context, pushMessage, null);
    }

    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        PushNotifier.showNotification(context, pushMessage, bitmap);
    }

    public final void onLoadingFailed(String s, View view, FailReason failreason)
    {
        PushNotifier.showNotification(context, pushMessage, null);
    }

    /**
     * Nothing happens at the start; the notification is posted only once loading ends.
     */
    public final void onLoadingStarted(String s, View view)
    {
    }
}
