package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.member.login.StatusListener;

final class PromotionCodeLoginListener
  implements StatusListener
{
  final PromotionClickListener2 clickListener;

  PromotionCodeLoginListener(PromotionClickListener2 paramPromotionClickListener2)
  {
    this.clickListener = paramPromotionClickListener2;
  }

  /**
   * Only a second argument of 0 reloads the promotion; any other value is ignored.
   */
  @Override
  public final void onStatusChanged(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 0)
      this.clickListener.activity.loadPromotion();
  }
}
