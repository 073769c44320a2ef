package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog button that closes the rebuy dialogs and refreshes the order instead of leaving.
 */
final class RebuyDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    RebuyDismissListener(RebuyMemberActivity rebuymemberactivity)
    {
        activity = rebuymemberactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        RebuyMemberActivity.dismissDialogs();
        activity.refreshOrder();
    }

    final RebuyMemberActivity activity;
}
