package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.frame.MainTabActivity;

final class ViewDetailsListener
  implements DialogInterface.OnClickListener
{
  final PromotionDialog dialog;

  ViewDetailsListener(PromotionDialog paramPromotionDialog)
  {
    this.dialog = paramPromotionDialog;
  }

  /**
   * Opens the main tab on its "user" page with the dialog's activity as context, then dismisses,
   * which runs SuccessDismissListener.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    MainTabActivity.startMainTab(this.dialog.activity, "user", null);
    paramDialogInterface.dismiss();
  }
}
