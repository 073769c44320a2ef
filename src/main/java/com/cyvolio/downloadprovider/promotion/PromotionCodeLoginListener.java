/*
 * Login status callback that reloads the promotion in the click listener's activity once login
 * reports code 0. Any other code is ignored, and so is the event value.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.member.login.StatusListener;

final class PromotionCodeLoginListener
  implements StatusListener
{
  final PromotionClickListener2 clickListener;

  PromotionCodeLoginListener(PromotionClickListener2 promotionClickListener)
  {
    this.clickListener = promotionClickListener;
  }

  @Override
  public final void onStatusChanged(int event, int code)
  {
    if (code == 0)
      this.clickListener.activity.loadPromotion();
  }
}
