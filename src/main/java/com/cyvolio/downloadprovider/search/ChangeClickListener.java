/*
 * Starts the hot key change animation on click, and disables the change button first so a second
 * shuffle cannot start before ChangeAnimationListener re-enables it when the animation ends.
 */
package com.cyvolio.downloadprovider.search;

import android.view.View;

/**
 * 换一换按钮监听器
 */
final class ChangeClickListener implements View.OnClickListener {
	final SearchIndexActivity activity;

	ChangeClickListener(SearchIndexActivity searchIndexActivity) {
		this.activity = searchIndexActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.changeButton.setEnabled(false);
		activity.hotKeyView.startChangeAnimation(new ChangeAnimationListener(this));
	}
}
