/*
 * Passes the adapter's load-more request straight to the fragment's loadMore, which handler
 * message 1 also calls.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

final class LoadMoreListener implements LoadMoreCallback {
	final ChannelListFragment fragment;

	LoadMoreListener(ChannelListFragment channelListFragment) {
		this.fragment = channelListFragment;
	}

	@Override
	public final void onLoadMore() {
		this.fragment.loadMore();
	}
}
