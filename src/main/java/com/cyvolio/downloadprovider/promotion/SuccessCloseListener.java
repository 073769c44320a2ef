package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class SuccessCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  SuccessCloseListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Left button of the success dialog; closes through the activity.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.activity.closeDialog();
  }
}
