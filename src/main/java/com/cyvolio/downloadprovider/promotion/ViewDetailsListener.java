/*
 * Right button of the success dialog. It opens MainTabActivity on its user tab with the dialog's
 * activity as context, then dismisses the dialog, which fires its DialogDismissListener.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.frame.MainTabActivity;

final class ViewDetailsListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  ViewDetailsListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    MainTabActivity.startMainTab(this.dialog.activity, "user", null);
    dialogInterface.dismiss();
  }
}
