/*
 * Retry button of the generic failure dialog. It asks the manager to claim again without offering
 * login, so a logged-out user only has the in-progress flag cleared, then dismisses this dialog.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class FailureRetryListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  FailureRetryListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    PromotionManager3.getInstance().requestOrLogin(false, null);
    dialogInterface.dismiss();
  }
}
