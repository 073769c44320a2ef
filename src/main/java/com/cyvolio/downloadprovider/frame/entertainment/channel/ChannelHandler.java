/*
 * Routes messages posted to the channel list to the matching ChannelListFragment method, chosen by
 * the message's what code. The fragment is held only through a weak reference, so a message still
 * queued does not keep a discarded fragment alive. Once the fragment has been collected, every
 * message is dropped without effect.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ChannelHandler extends Handler {
	WeakReference<ChannelListFragment> fragmentRef;

	public ChannelHandler(ChannelListFragment channelListFragment) {
		this.fragmentRef = new WeakReference<>(channelListFragment);
	}

	public final void handleMessage(Message message) {
		// Read once per message, so the whole switch acts on one fragment, or on none if it has
		// been collected.
		ChannelListFragment channelListFragment = this.fragmentRef.get();
		if (channelListFragment != null) {
			// Any what value not listed here is ignored. 9210 handles a loaded page and 9220 a
			// failed request.
			switch (message.what) {
				case 0:
					channelListFragment.loadData();
					break;
				case 1:
					channelListFragment.loadMore();
					break;
				case 4:
					channelListFragment.refresh();
					break;
				case 5:
					channelListFragment.handleFilterResult(message);
					break;
				case 6:
					channelListFragment.reload();
					break;
				case 9210:
					channelListFragment.onChannelLoaded(message);
					break;
				case 9220:
					channelListFragment.onChannelLoadFailed(message);
					break;
			}
		}
	}
}
