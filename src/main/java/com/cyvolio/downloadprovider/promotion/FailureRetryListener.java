package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class FailureRetryListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  FailureRetryListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Same retry as NetworkErrorRetryListener; the request is queued before this dialog dismisses.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PromotionManager3.getInstance().requestOrLogin(false, null);
    paramDialogInterface.dismiss();
  }
}
