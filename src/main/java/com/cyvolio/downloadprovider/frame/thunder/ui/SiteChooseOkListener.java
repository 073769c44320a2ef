/*
 * Handles the OK button. With nothing selected it shows a toast and leaves the dialog open.
 * Otherwise, when a callback is set, it notifies the callback and then dismisses the dialog.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.content.Context;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;

final class SiteChooseOkListener
  implements View.OnClickListener
{
  final SiteChooseDialog dialog;

  SiteChooseOkListener(SiteChooseDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.countSelected() <= 0)
    {
      Context context = this.dialog.context;
      ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
      ToastUtil.showToast(context, "请选择影片资源来源");
      return;
    }
    // The callback runs before dismiss, and without a callback neither step happens.
    if (this.dialog.callback != null)
    {
      this.dialog.callback.onSiteChosen();
      this.dialog.dismiss();
    }
  }
}
