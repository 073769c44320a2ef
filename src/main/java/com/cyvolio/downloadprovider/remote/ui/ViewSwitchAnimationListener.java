/*
 * When the animation ends, hides the edit bar and shows the title bar. Start and repeat events are
 * ignored.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;
import android.view.animation.Animation;

final class ViewSwitchAnimationListener implements Animation.AnimationListener {
	final RemoteTaskActivity activity;

	ViewSwitchAnimationListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Swapping only at the end keeps the edit bar on screen while the animation plays.
		this.activity.editBar.editLayout.setVisibility(View.GONE);
		this.activity.titleBar.titleLayout.setVisibility(View.VISIBLE);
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
