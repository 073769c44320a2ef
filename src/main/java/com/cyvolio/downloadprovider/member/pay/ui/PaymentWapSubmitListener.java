/*
 * Dialog button handler that closes the prompt dialog and starts a WAP payment with userId, days
 * and bonusDays, without checking payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentWapSubmitListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentWapSubmitListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestWapPay(activity.userId, activity.days, activity.bonusDays);
    }

    final PaymentOrderActivity activity;
}
