/*
 * Dialog button handler for the rebuy screen that closes its dialogs and starts a credit payment
 * with the activity's userId and monthNum.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyConfirmListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.requestCreditPay(activity.userId, activity.monthNum);
    }

    final RebuyMemberActivity activity;
}
