/*
 * Left button of the success dialog (type 4). It only asks the owning activity to close its dialog
 * and ignores the button index.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class SuccessCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  SuccessCloseListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.closeDialog();
  }
}
