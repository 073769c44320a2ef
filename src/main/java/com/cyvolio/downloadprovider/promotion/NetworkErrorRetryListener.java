package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class NetworkErrorRetryListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  NetworkErrorRetryListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * With false, a logged-out user is never sent to login, so the null activity goes unused.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PromotionManager3.getInstance().requestOrLogin(false, null);
    paramDialogInterface.dismiss();
  }
}
