package com.cyvolio.downloadprovider.member.pay.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityDrawableHandler extends Handler
{

    public ActivityDrawableHandler(PaymentOrderActivity paymentorderactivity)
    {
        // The weak reference lets the activity be collected. Once it is cleared, or loading is
        // false, no further tick is posted and the animation stops.
        activityRef = new WeakReference<>(paymentorderactivity);
    }

    @Override
    public void dispatchMessage(Message message)
    {
        PaymentOrderActivity paymentorderactivity = activityRef.get();
        if (paymentorderactivity != null && paymentorderactivity.loading)
        {
            int i = paymentorderactivity.progressImage.getDrawable().getLevel();
            Drawable drawable = paymentorderactivity.progressImage.getDrawable();
            // cycle the drawable level through 0..23
            if (i == 23)
                i = 0;
            else
                i++;
            drawable.setLevel(i);
            // The next tick comes 500 ms later, so 24 levels make a full cycle of 12 seconds.
            paymentorderactivity.hideProgressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    private WeakReference<PaymentOrderActivity> activityRef;
}
