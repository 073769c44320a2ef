/*
 * Left-button handler of the network-error dialog shown for status -99. Clicking only closes the
 * owning activity's dialog.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class NetworkErrorCloseListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  NetworkErrorCloseListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.closeDialog();
  }
}
