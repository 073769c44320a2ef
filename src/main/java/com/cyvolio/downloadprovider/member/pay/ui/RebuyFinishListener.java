/*
 * Dialog button handler for the rebuy screen that closes its dialogs and then finishes the rebuy
 * activity.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyFinishListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyFinishListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.finish();
    }

    final RebuyMemberActivity activity;
}
