/*
 * Closes the promotion activity's dialog on every dismissal, cancel included. PromotionDialog
 * installs it for dialog types 1, 5 and 2.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

class DialogDismissListener3
  implements DialogInterface.OnDismissListener
{
  final PromotionDialogActivity activity;

  DialogDismissListener3(PromotionDialogActivity promotionDialogActivity)
  {
    this.activity = promotionDialogActivity;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.activity.closeDialog();
  }
}
