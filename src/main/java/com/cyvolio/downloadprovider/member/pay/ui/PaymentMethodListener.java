/*
 * Dialog button handler that closes the prompt dialog and starts a payment on the order activity.
 * It picks the channel from payWay and the request form from payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class PaymentMethodListener
        implements android.content.DialogInterface.OnClickListener
{

    PaymentMethodListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PaymentOrderActivity.dismissPromptDialog();
        // "credit" leads to requestCreditPay and "wap" to requestWapPay. Any other payWay,
        // including null, starts nothing, because the literal is the receiver of equals.
        if ("credit".equals(activity.payWay))
        {
            // payStyle 0 sends days plus bonus days; other styles send monthNum.
            if (activity.payStyle == 0)
                activity.requestCreditPay(activity.userId, activity.days, activity.bonusDays);
            else
                activity.requestCreditPay(activity.userId, activity.monthNum);
        } else
        if ("wap".equals(activity.payWay))
            if (activity.payStyle == 0)
                activity.requestWapPay(activity.userId, activity.days, activity.bonusDays);
            else
                activity.requestWapPay(activity.userId, activity.monthNum);
    }

    final PaymentOrderActivity activity;
}
