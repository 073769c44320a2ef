package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog button that closes the prompt and hides the progress indicator without starting another
 * request.
 */
final class PaymentDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentDismissListener(PaymentOrderActivity paymentorderactivity)
    {
        activity = paymentorderactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.hideProgress();
    }

    final PaymentOrderActivity activity;
}
