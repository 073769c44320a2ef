/*
 * Animation listener that hides TaskDetailActivity's animated view once an animation ends; start
 * and repeat do nothing.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	
	final private TaskDetailActivity activity;
	
	HideOnAnimationEndListener(final TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// The view is hidden only while an animation is still attached to it; if it was cleared
		// first, visibility is left as is.
		if (this.activity.viewHolder.animView.getAnimation() != null) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			this.activity.viewHolder.animView.setVisibility(View.INVISIBLE);
		}
	}
}
