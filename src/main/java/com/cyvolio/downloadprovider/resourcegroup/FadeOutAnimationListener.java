/*
 * Completes the fade-out of the activity's join button, the counterpart of
 * FadeInAnimationListener. When the animation ends, the button is set to GONE, which also frees
 * its layout space, and the activity's joinIconShown flag is cleared.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final ResourceGroupActivity activity;

    FadeOutAnimationListener(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.joinButton.setVisibility(View.GONE);
        activity.joinIconShown = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
