package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog button that closes the prompt and then asks the order activity to update its info.
 */
final class PaymentCloseListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentCloseListener(PaymentOrderActivity paymentorderactivity)
    {
        activity = paymentorderactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestUpdateInfo();
    }

    final PaymentOrderActivity activity;
}
