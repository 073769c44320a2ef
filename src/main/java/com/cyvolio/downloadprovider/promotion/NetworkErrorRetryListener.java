/*
 * Retry button of the network-error dialog (status -99). It restarts the claim through
 * requestOrLogin without login, then dismisses the dialog; the null activity is fine because that
 * path never uses it.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class NetworkErrorRetryListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  NetworkErrorRetryListener(PromotionDialog promotionDialog)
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
