/*
 * Dialog button handler that closes the prompt dialog and retries a credit payment with the order
 * activity's userId, days and bonusDays, whatever its payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentRetryListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentRetryListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestCreditPay(activity.userId, activity.days, activity.bonusDays);
    }

    final PaymentOrderActivity activity;
}
