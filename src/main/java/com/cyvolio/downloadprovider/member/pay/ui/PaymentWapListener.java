package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog button that closes the prompt and requests a WAP payment for the current month count.
 */
final class PaymentWapListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentWapListener(PaymentOrderActivity paymentorderactivity)
    {
        activity = paymentorderactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestWapPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
