/*
 * When the fourth view's fade-out starts, calls the activity's startFadeAnimation, handing control
 * back after the last view in the sequence; the end and repeat callbacks do nothing.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.animation.Animation;

final class FourthFadeEndListener implements Animation.AnimationListener {
	final FourthFadeListener parent;

	FourthFadeEndListener(FourthFadeListener fourthFadeListener) {
		super();
		this.parent = fourthFadeListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
        parent.activity.startFadeAnimation();
	}
}
