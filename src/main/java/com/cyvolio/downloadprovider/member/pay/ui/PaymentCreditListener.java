/*
 * Dialog button handler that closes the prompt dialog and starts a client payment for the
 * activity's userId and monthNum, whatever its payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentCreditListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentCreditListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestClientPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
