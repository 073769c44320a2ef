/*
 * Bottom-button handler of the failure dialog for manager status -2. It only asks the owning
 * activity to close its dialog and ignores the button index.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class ClaimedCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  ClaimedCloseListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.closeDialog();
  }
}
