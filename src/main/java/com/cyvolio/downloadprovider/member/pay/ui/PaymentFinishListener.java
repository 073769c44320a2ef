/*
 * Dialog button handler that closes the prompt dialog and then finishes the order activity,
 * leaving the payment screen.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentFinishListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentFinishListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.finish();
    }

    final PaymentOrderActivity activity;
}
