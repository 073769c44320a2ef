/*
 * Passes false to the activity's setAnimationLock when an animation starts and true when it ends,
 * and changes no view, unlike the listener that also hides sniffContainer.
 */
package com.cyvolio.downloadprovider.web;

import android.view.animation.Animation;

final class ShowHideAnimationListener implements Animation.AnimationListener {
	final ThunderBrowserActivity activity;
    ShowHideAnimationListener(ThunderBrowserActivity activity) {
    	this.activity = activity;
    }
    @Override
    public final void onAnimationStart(Animation animation) {
    	ThunderBrowserActivity.setAnimationLock(activity, false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    	
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	ThunderBrowserActivity.setAnimationLock(activity, true);
    }
}
