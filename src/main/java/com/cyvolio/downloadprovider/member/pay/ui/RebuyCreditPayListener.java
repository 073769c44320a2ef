/*
 * Dialog button handler for the rebuy screen that closes its dialogs and starts a credit payment
 * with userId, days and bonusDays, whatever the payStyle.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyCreditPayListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyCreditPayListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.requestCreditPay(activity.userId, activity.days, activity.bonusDays);
    }

    final RebuyMemberActivity activity;
}
