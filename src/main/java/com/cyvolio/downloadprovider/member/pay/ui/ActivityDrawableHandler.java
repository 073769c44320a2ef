/*
 * Animates the progress image of a PaymentOrderActivity. Each message moves the image drawable's
 * level forward one step and then queues an empty message on the activity's hideProgressHandler
 * 500 ms later, for as long as the activity's loading flag stays set. The activity is held through
 * a weak reference, so it can still be collected.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityDrawableHandler extends Handler
{

    public ActivityDrawableHandler(PaymentOrderActivity orderActivity)
    {
        activityRef = new WeakReference<>(orderActivity);
    }

    @Override
    public void dispatchMessage(Message message)
    {
        PaymentOrderActivity orderActivity = activityRef.get();
        // If the activity has been collected or loading is false, no further message is queued and
        // the stepping stops.
        if (orderActivity != null && orderActivity.loading)
        {
            int level = orderActivity.progressImage.getDrawable().getLevel();
            Drawable drawable = orderActivity.progressImage.getDrawable();
            // cycle the drawable level through 0..23
            if (level == 23)
                level = 0;
            else
                level++;
            // The level wraps around, for example 22 → 23 → 0 → 1.
            drawable.setLevel(level);
            orderActivity.hideProgressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    private WeakReference<PaymentOrderActivity> activityRef;
}
