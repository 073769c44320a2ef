package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog button that closes the prompt and requests a credit payment for the current month count.
 */
final class PaymentCreditSubmitListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentCreditSubmitListener(PaymentOrderActivity paymentorderactivity)
    {
        activity = paymentorderactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestCreditPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
