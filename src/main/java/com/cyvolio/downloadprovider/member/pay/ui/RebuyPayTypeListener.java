/*
 * Dialog button handler for the rebuy screen that closes its dialogs and starts a client payment,
 * choosing the request form from payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyPayTypeListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyPayTypeListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        // payStyle 0 sends days plus bonus days; every other style sends monthNum.
        if (activity.payStyle == 0)
            activity.requestClientPay(activity.userId, activity.days, activity.bonusDays);
        else
            activity.requestClientPay(activity.userId, activity.monthNum);
    }

    final RebuyMemberActivity activity;
}
