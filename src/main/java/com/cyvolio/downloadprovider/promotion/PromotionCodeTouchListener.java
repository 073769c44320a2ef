/*
 * Dismisses the promotion-code share popup for touches outside the view: an ACTION_DOWN outside
 * its bounds, or an ACTION_OUTSIDE event (action 4). Those touches are consumed; all others return
 * false.
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.MotionEvent;
import android.view.View;

final class PromotionCodeTouchListener
  implements View.OnTouchListener
{
  final PromotionCodeActivity activity;

  PromotionCodeTouchListener(PromotionCodeActivity promotionCodeActivity)
  {
    this.activity = promotionCodeActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Coordinates are relative to the view and the right and bottom edges are exclusive, so both x
    // = -5 and x = getWidth() count as outside.
    int x = (int)event.getX();
    int y = (int)event.getY();
    // a touch outside the view closes the activity
    if ((event.getAction() == 0) && ((x < 0) || (x >= view.getWidth()) || (y < 0) || (y >= view.getHeight())))
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else if (event.getAction() == 4)
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else
      return false;
    return true;
  }
}
