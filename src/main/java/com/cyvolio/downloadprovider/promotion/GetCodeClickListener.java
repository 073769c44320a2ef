/*
 * Get-code button handler. It opens the eleven promotion page through the application context,
 * closes the host dialog activity, reports "click_get_code" tagged "doubleEleven", and tracks the
 * analytics event under "activationCode".
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.View;

import com.cyvolio.analytics.stat.StatHelper;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class GetCodeClickListener implements View.OnClickListener {
    final PromotionDialog dialog;

    GetCodeClickListener(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onClick(View view) {
        PromotionManager2.startElevenPromotionPage(this.dialog.activity.getApplicationContext());
        this.dialog.activity.closeDialog();
        StatReporter3.reportTaskAction(12002, "click_get_code", "doubleEleven");
        StatHelper.trackEvent("activationCode");
    }
}
