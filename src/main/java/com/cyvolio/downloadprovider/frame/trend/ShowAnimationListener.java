/*
 * Drives the refresh tip's show animation. The tip layout becomes visible as the animation starts,
 * and TrendFragment.hideRefreshTip is called only once it ends, so the hide step always follows a
 * completed show.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener
    implements android.view.animation.Animation.AnimationListener {

  ShowAnimationListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    TrendFragment.hideRefreshTip(fragment);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    fragment.refreshTipLayout.setVisibility(View.VISIBLE);
  }

  final TrendFragment fragment;
}
