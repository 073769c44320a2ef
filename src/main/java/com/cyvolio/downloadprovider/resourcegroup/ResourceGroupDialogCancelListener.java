/*
 * Forwards a cancel of the dialog it is attached to into ResourceGroupActivity.dismissDialog; it
 * does nothing else.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

final class ResourceGroupDialogCancelListener implements DialogInterface.OnCancelListener {
    final ResourceGroupActivity activity;

    ResourceGroupDialogCancelListener(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dismissDialog();
    }
}
