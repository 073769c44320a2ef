package com.cyvolio.downloadprovider.promotion;

import android.view.KeyEvent;
import android.view.View;

final class PromotionCodeKeyListener
  implements View.OnKeyListener
{
  final PromotionCodeActivity activity;

  PromotionCodeKeyListener(PromotionCodeActivity paramPromotionCodeActivity)
  {
    this.activity = paramPromotionCodeActivity;
  }

  /**
   * Returning false passes every other key, including the back key-down, on to normal handling.
   */
  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // back key released
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1)) 
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else
      return false;
    return true;
  }
}
