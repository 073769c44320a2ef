/*
 * Dialog button handler that closes the prompt dialog and starts a client payment with userId,
 * days and bonusDays, without checking payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentSubmitListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentSubmitListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestClientPay(activity.userId, activity.days, activity.bonusDays);
    }

    final PaymentOrderActivity activity;
}
