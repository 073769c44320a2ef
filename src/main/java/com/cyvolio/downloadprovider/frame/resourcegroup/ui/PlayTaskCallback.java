/*
 * Receives the result of the play request that ResourcePlayClickListener sends to
 * CollectionManager, opens desc as a URL in the adapter's context, then reports onActionFinished
 * to the adapter's callback if one is set.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import com.cyvolio.downloadprovider.util.UrlJumpUtil;
import com.cyvolio.downloadprovider.util.collection.TaskCallbackAdapter;

final class PlayTaskCallback extends TaskCallbackAdapter {
	final ResourcePlayClickListener listener;

	PlayTaskCallback(ResourcePlayClickListener imageClickListener) {
		this.listener = imageClickListener;
	}

	@Override
    public final void onPlayResult(int status, String id, String name, String url, String refUrl, String desc) {
		super.onPlayResult(status, id, name, url, refUrl, desc);
		// status is not checked, so desc is opened for every result.
		UrlJumpUtil.jumpToUrl(this.listener.adapter.context, desc);
		if (this.listener.adapter.callback != null) {
			this.listener.adapter.callback.onActionFinished();
		}
	}
}
