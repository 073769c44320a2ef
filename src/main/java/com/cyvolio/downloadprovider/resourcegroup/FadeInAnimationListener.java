/*
 * Completes the fade-in of the activity's join button. When the animation ends, the button
 * drawable's alpha is set to 255, the maximum, so it draws fully opaque whatever alpha it had. The
 * activity's joinIconShown flag is then set.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	final ResourceGroupActivity activity;

	FadeInAnimationListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onAnimationEnd(Animation animation) {
        activity.joinButton.getDrawable().setAlpha(255);
        activity.joinIconShown = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
