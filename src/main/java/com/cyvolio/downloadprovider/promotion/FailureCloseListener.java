/*
 * Left-button handler of the generic failure dialog, used for any status other than -1, -2 or -99.
 * It only closes the owning activity's dialog.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class FailureCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  FailureCloseListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.closeDialog();
  }
}
