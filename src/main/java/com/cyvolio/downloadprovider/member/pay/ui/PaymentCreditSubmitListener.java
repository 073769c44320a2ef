/*
 * Dialog button handler that closes the prompt dialog and submits a credit payment for the order
 * activity's userId and monthNum, whatever its payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentCreditSubmitListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentCreditSubmitListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestCreditPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
