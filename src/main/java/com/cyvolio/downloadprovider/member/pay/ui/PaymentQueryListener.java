/*
 * Dialog button handler that closes the prompt dialog and asks again for prices for the order
 * activity's user. Results go to the activity's payCallback.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.pay.net.PaymentTask;

final class PaymentQueryListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentQueryListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        // payStyle 1 fetches VIP prices and payStyle 3 fetches diamond prices; any other style
        // sends no request. Each request passes whatever activityRef holds at that moment.
        if (activity.payStyle == 1)
            (new PaymentTask(true)).requestVipPrices(String.valueOf(activity.userId), activity.payCallback, (PaymentOrderActivity)activity.activityRef.get());
        else
        if (activity.payStyle == 3)
            (new PaymentTask(true)).requestDiamondPrices(String.valueOf(activity.userId), activity.payCallback, (PaymentOrderActivity)activity.activityRef.get());
    }

    final PaymentOrderActivity activity;
}
