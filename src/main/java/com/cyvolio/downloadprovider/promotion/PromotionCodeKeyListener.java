/*
 * Consumes the back key's up event by dismissing PromotionCodeActivity's share popup. Every other
 * key or action returns false, so default key handling goes on.
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.KeyEvent;
import android.view.View;

final class PromotionCodeKeyListener
  implements View.OnKeyListener
{
  final PromotionCodeActivity activity;

  PromotionCodeKeyListener(PromotionCodeActivity promotionCodeActivity)
  {
    this.activity = promotionCodeActivity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // back key released
    if ((keyCode == 4) && (event.getAction() == 1)) 
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else
      return false;
    return true;
  }
}
