/*
 * Bottom-button handler of the failure dialog for manager status -1. Clicking only closes the
 * owning activity's dialog and ignores the button index.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class EndedCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  EndedCloseListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.closeDialog();
  }
}
