package com.cyvolio.downloadprovider.frame.cloud;

import android.view.animation.Animation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressWarnings("synthetic-access")
final class CloudTabAnimationListener implements android.view.animation.Animation.AnimationListener {
	final CloudFragment fragment;

	final int tab;

	CloudTabAnimationListener(CloudFragment cloudFragment, int tab) {
		super();
		fragment = cloudFragment;
		this.tab = tab;
	}

	/**
	 * Once the tab animation ends, the list of that tab gets its pull-from-start mode back. Any tab
	 * outside 0 to 2 does nothing.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		switch (tab) {
		case 2:
			fragment.lixianList.setPullMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case 0:
			fragment.thunderList.setPullMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case 1:
			fragment.vodList.setPullMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
