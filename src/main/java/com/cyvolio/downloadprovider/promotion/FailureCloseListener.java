package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class FailureCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  FailureCloseListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Left button of the generic failure branch; closes without sending another request.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.activity.closeDialog();
  }
}
