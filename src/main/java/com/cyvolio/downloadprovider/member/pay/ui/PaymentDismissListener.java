/*
 * Dialog button handler that closes the prompt dialog and hides the order activity's progress
 * indicator, without starting any request.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentDismissListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.hideProgress();
    }

    final PaymentOrderActivity activity;
}
