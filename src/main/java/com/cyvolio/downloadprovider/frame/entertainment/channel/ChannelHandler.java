package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so that queued messages do not keep it alive. Messages that arrive
 * after the fragment is collected are dropped.
 */
final class ChannelHandler extends Handler {
	WeakReference<ChannelListFragment> fragmentRef;

	public ChannelHandler(ChannelListFragment channelListFragment) {
		this.fragmentRef = new WeakReference<>(channelListFragment);
	}

	public final void handleMessage(Message message) {
		ChannelListFragment channelListFragment = this.fragmentRef.get();
		if (channelListFragment != null) {
			// Any what value not listed here is ignored. 9210 handles the first page response and
			// 9220 the next-page response.
			switch (message.what) {
				case 0:
					ChannelListFragment.onLoadStart(channelListFragment);
					break;
				case 1:
					ChannelListFragment.onLoadFailed(channelListFragment);
					break;
				case 4:
					ChannelListFragment.onLoadEmpty(channelListFragment);
					break;
				case 5:
					channelListFragment.handleFilterResult(message);
					break;
				case 6:
					ChannelListFragment.onLoadFinish(channelListFragment);
					break;
				case 9210:
					ChannelListFragment.onChannelListResponse(channelListFragment, message);
					break;
				case 9220:
					ChannelListFragment.onMoreListResponse(channelListFragment, message);
					break;
			}
		}
	}
}
