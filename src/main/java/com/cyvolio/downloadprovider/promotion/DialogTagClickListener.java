package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;
import android.view.View;

final class DialogTagClickListener
  implements View.OnClickListener
{
  final PromotionDialog dialog;

  DialogTagClickListener(PromotionDialog promotionDialog)
  {
    this.dialog = promotionDialog;
  }

  /**
   * A missing tag throws NullPointerException and any other object throws ClassCastException; 0 is
   * passed as the which argument.
   */
  @Override
  public final void onClick(View view)
  {
    // the view's tag holds the dialog listener to forward to
    ((DialogInterface.OnClickListener)view.getTag()).onClick(this.dialog, 0);
  }
}
