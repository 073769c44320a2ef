/*
 * Handles the cancel button of the activation-code dialog (type 2). It closes the owning
 * activity's dialog, then logs the same cancel stat event that ActivationCancelListener logs.
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class ActivationCancelClickListener
  implements View.OnClickListener
{
  final PromotionDialog dialog;

  ActivationCancelClickListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.activity.closeDialog();
    StatReporter3.reportTaskAction(12002, "click_cancel_get", "activationCode");
  }
}
