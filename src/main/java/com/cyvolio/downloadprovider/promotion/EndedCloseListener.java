package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class EndedCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  EndedCloseListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Bottom button for status -1; closes through the activity rather than dismissing directly.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.activity.closeDialog();
  }
}
