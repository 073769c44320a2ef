package com.cyvolio.downloadprovider.remote.ui;

import android.view.animation.Animation;

/**
 * Only after the animation ends is the edit bar set to GONE and the title bar shown. The edit bar
 * stays laid out while the animation plays.
 */
final class ViewSwitchAnimationListener implements Animation.AnimationListener {
	final RemoteTaskActivity activity;

	ViewSwitchAnimationListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.editBar.editLayout.setVisibility(8);
		this.activity.titleBar.titleLayout.setVisibility(0);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		//Do nothing
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		//Do nothing
	}
}
