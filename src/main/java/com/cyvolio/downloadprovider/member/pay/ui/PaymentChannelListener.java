/*
 * Dialog button handler that closes the order activity's prompt dialog and starts a client
 * payment, choosing the request form from the activity's payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentChannelListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentChannelListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        // payStyle 0 sends days plus bonus days; every other style sends the month count instead.
        if (activity.payStyle == 0)
            activity.requestClientPay(activity.userId, activity.days, activity.bonusDays);
        else
            activity.requestClientPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
