/*
 * Cancel button of the promotion dialog: it closes the host activity's dialog, then reports
 * "click_cancel_get" tagged "doubleEleven", the same report CancelListener sends.
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class CancelClickListener implements View.OnClickListener {
    final PromotionDialog dialog;

    CancelClickListener(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.activity.closeDialog();
        StatReporter3.reportTaskAction(12002, "click_cancel_get", "doubleEleven");
    }
}
