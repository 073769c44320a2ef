/*
 * Animation listener bound to a DownloadListFragment whose start, repeat and end callbacks all
 * have empty bodies, so attaching it adds no behaviour to an animation.
 */
package com.cyvolio.downloadprovider.task;

import android.view.animation.Animation;

final class DownloadListAnimationListener implements Animation.AnimationListener {
	
	final private DownloadListFragment fragment;
	
	DownloadListAnimationListener(final DownloadListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {

	}
	
}
