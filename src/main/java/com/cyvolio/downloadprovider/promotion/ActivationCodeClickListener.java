/*
 * Promotion dialog button that opens the promotion-code screen through the application context and
 * closes the dialog's host activity. It then logs a "click_get_code" task action and an analytics
 * event, both tagged "activationCode".
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.View;

import com.cyvolio.analytics.stat.StatHelper;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class ActivationCodeClickListener implements View.OnClickListener {
    final PromotionDialog dialog;

    ActivationCodeClickListener(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onClick(View view) {
        PromotionManager2.startPromotionCodeActivity(this.dialog.activity.getApplicationContext());
        this.dialog.activity.closeDialog();
        StatReporter3.reportTaskAction(12002, "click_get_code", "activationCode");
        StatHelper.trackEvent("activationCode");
    }
}
