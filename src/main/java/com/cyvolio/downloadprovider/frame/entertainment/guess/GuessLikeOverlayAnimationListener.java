/*
 * Hides the swipe overlay once its exit-and-slide animation set ends, so the snapshot of the old
 * item does not stay over the refreshed cell.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.view.View;
import android.view.animation.Animation;

final class GuessLikeOverlayAnimationListener implements Animation.AnimationListener {
    final GuessLikeActivity activity;

    GuessLikeOverlayAnimationListener(GuessLikeActivity guessLikeActivity) {
        this.activity = guessLikeActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.overlayView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
