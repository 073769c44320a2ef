package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class ClaimedCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  ClaimedCloseListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Bottom button for status -2; closes through the activity, as in the ended case.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.activity.closeDialog();
  }
}
