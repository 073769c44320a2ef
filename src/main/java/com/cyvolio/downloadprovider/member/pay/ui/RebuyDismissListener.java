/*
 * Dialog button handler for the rebuy screen that closes its dialogs and then asks the activity to
 * refresh its order.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

final class RebuyDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyDismissListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.refreshOrder();
    }

    final RebuyMemberActivity activity;
}
