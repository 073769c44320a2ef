/*
 * Starts the third view's fade as soon as the second view's fade-out begins, so the views fade in
 * overlapping steps; the end and repeat callbacks are empty.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.animation.Animation;

final class SecondFadeEndListener implements Animation.AnimationListener {
    final SecondFadeListener parent;

    SecondFadeEndListener(SecondFadeListener secondFadeListener) {
        super();
        parent = secondFadeListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        PCTransferActivity.fadeInThird(parent.activity);
    }
}
