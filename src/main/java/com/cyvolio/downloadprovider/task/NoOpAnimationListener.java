/*
 * Animation listener bound to a TaskDetailPanel; its start, repeat and end callbacks have empty
 * bodies, so attaching it changes nothing about how an animation runs.
 */
package com.cyvolio.downloadprovider.task;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
	
	final private TaskDetailPanel host;
	
	NoOpAnimationListener(final TaskDetailPanel host) {
		this.host = host;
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
