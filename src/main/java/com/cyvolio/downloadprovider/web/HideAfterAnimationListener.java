/*
 * Passes false to the activity's setAnimationLock when an animation starts and true when it ends.
 * On end it also hides sniffContainer with GONE, which, unlike INVISIBLE, frees its layout space.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements Animation.AnimationListener {
	final ThunderBrowserActivity activity;
    HideAfterAnimationListener(ThunderBrowserActivity activity) {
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
    	activity.sniffContainer.setVisibility(View.GONE);
    	ThunderBrowserActivity.setAnimationLock(activity, true);
    }
}
