/*
 * Cancel callback for the promotion dialog that only reports "click_cancel_get" tagged
 * "doubleEleven"; unlike the cancel button handler, it does not close the host activity.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PromotionDialog dialog;

    CancelListener(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StatReporter3.reportTaskAction(12002, "click_cancel_get", "doubleEleven");
    }
}
