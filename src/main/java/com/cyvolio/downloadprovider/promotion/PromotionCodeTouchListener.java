package com.cyvolio.downloadprovider.promotion;

import android.view.MotionEvent;
import android.view.View;

final class PromotionCodeTouchListener
  implements View.OnTouchListener
{
  final PromotionCodeActivity activity;

  PromotionCodeTouchListener(PromotionCodeActivity paramPromotionCodeActivity)
  {
    this.activity = paramPromotionCodeActivity;
  }

  /**
   * Action 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE; both close and consume the event, anything
   * else is left unhandled.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Coordinates are relative to the view, so below 0 or at width/height and beyond is outside
    // it.
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // a touch outside the view closes the activity
    if ((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= paramView.getWidth()) || (j < 0) || (j >= paramView.getHeight())))
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else if (paramMotionEvent.getAction() == 4)
      PromotionCodeActivity.dismissSharePopup(this.activity);
    else
      return false;
    return true;
  }
}
