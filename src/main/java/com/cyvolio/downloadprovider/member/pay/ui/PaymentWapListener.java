/*
 * Dialog button handler that closes the prompt dialog and starts a WAP payment with the order
 * activity's userId and monthNum, without checking payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentWapListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentWapListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestWapPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
