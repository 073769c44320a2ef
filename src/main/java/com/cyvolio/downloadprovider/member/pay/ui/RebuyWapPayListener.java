/*
 * Dialog button handler for the rebuy screen that closes its dialogs and starts a WAP payment with
 * userId, days and bonusDays, whatever the payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyWapPayListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyWapPayListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.requestWapPay(activity.userId, activity.days, activity.bonusDays);
    }

    final RebuyMemberActivity activity;
}
