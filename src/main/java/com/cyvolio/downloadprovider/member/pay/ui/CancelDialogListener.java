/*
 * Handles a dialog's cancel event, such as a back press, by dismissing the dialog that was
 * cancelled.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class CancelDialogListener
        implements android.content.DialogInterface.OnCancelListener
{

    public CancelDialogListener(Activity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    Activity activity;
}
