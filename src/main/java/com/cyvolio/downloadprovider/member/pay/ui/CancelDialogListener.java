package com.cyvolio.downloadprovider.member.pay.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class CancelDialogListener
        implements android.content.DialogInterface.OnCancelListener
{

    public CancelDialogListener(Activity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        // Cancelling only dismisses the dialog; the stored activity is not used here.
        dialoginterface.dismiss();
    }

    Activity activity;
}
