/*
 * Starts the second view's fade as soon as the first view's fade-out begins, chaining the
 * staggered fade sequence; the end and repeat callbacks do nothing.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.animation.Animation;

final class FirstFadeEndListener implements Animation.AnimationListener {
	final FirstFadeListener parent;

	FirstFadeEndListener(FirstFadeListener firstFadeListener) {
		super();
		parent = firstFadeListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		PCTransferActivity.fadeInSecond(parent.activity);
	}
}
