/*
 * Dialog button handler that closes the prompt dialog and asks again for VIP prices for the order
 * activity's user, whatever its payStyle. It uses a PaymentTask built with no arguments, sends
 * results to payCallback and passes whatever activityRef currently holds.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.pay.net.PaymentTask;

final class PaymentRepayListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentRepayListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        (new PaymentTask()).requestVipPrices(String.valueOf(activity.userId), activity.payCallback, (PaymentOrderActivity)activity.activityRef.get());
    }

    final PaymentOrderActivity activity;
}
