/*
 * When the first view's earlier animation ends, fades firstFadeView from 0.8 to 0.15 alpha over
 * 1000 ms. Its listener then starts the second view's fade.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FirstFadeListener implements Animation.AnimationListener {
    final PCTransferActivity activity;

    FirstFadeListener(PCTransferActivity pcTransferActivity) {
        super();
        activity = pcTransferActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AlphaAnimation aa = new AlphaAnimation(0.8f, 0.15f);
        aa.setDuration(1000);
        // Without fill-after the view would return to its pre-animation alpha when the fade ends.
        aa.setFillAfter(true);
        aa.setAnimationListener(new FirstFadeEndListener(this));
        activity.firstFadeView.startAnimation(aa);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
