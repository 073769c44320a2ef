/*
 * Drives the top tip. The tip becomes visible as the in-animation starts. When that animation
 * ends, thunder_tip_top_out is started with a 1500 ms start offset, so the tip stays up for that
 * long before the out-animation runs.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvolio.downloadprovider.pad.R;

final class CloudTipAnimationListener implements android.view.animation.Animation.AnimationListener {
	final CloudFragment fragment;

	CloudTipAnimationListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Animation anim = AnimationUtils.loadAnimation(fragment.getApplicationContext(),
				R.anim.thunder_tip_top_out);
		// 1500 is in milliseconds and is the delay before the out-animation begins.
		anim.setStartOffset(1500);
		fragment.topTipLayout.startAnimation(anim);
		fragment.topTipLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		fragment.topTipLayout.setVisibility(View.VISIBLE);
	}
}
