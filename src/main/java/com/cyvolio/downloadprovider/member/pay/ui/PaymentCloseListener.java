/*
 * Dialog button handler that closes the prompt dialog and then asks the order activity to fetch
 * updated info through requestUpdateInfo.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentCloseListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentCloseListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        activity.requestUpdateInfo();
    }

    final PaymentOrderActivity activity;
}
