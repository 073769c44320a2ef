/*
 * Dialog button handler that closes the prompt dialog and reloads the order info when the retry
 * mode fixed at construction is 0 or 8.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentRetryDialogListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentRetryDialogListener(PaymentOrderActivity orderActivity, int retryMode)
    {
        activity = orderActivity;
        mode = retryMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        // Any other mode only closes the dialog.
        if (mode == 0)
            activity.loadOrderInfo();
        else
        if (mode == 8)
            activity.loadOrderInfo();
    }

    final PaymentOrderActivity activity;
    final int mode;
}
