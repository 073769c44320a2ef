/*
 * Ends the refresh tip's hide animation: the tip layout becomes invisible and
 * TrendFragment.clearTipShowing resets the fragment's showing state, while start and repeat events
 * are ignored.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener
    implements android.view.animation.Animation.AnimationListener {

  HideAnimationListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    fragment.refreshTipLayout.setVisibility(View.INVISIBLE);
    TrendFragment.clearTipShowing(fragment);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  final TrendFragment fragment;
}
