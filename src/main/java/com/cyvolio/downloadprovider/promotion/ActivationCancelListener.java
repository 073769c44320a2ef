/*
 * Logs the activation-code cancel stat when the type 2 dialog is cancelled, for example by back.
 * It closes nothing itself: cancelling also dismisses the dialog, and its DialogDismissListener3
 * then closes the activity.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class ActivationCancelListener
  implements DialogInterface.OnCancelListener
{
  final PromotionDialog dialog;

  ActivationCancelListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    StatReporter3.reportTaskAction(12002, "click_cancel_get", "activationCode");
  }
}
