/*
 * Click handler that starts playback of one captured VideoResource through the PlayUrlHelper
 * singleton, passing the activity of the holder's panel.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

final class VodPlayClickListener implements View.OnClickListener {
	final private VideoResource videoItem;
	final private TaskDetailHolder parent;
	VodPlayClickListener(final TaskDetailHolder parent,final VideoResource videoItem) {
		this.parent = parent;
		this.videoItem = videoItem;
	}
	@Override
	public final void onClick(final View v) {
		PlayUrlHelper.getInstance().startPlay(this.parent.panel.activity, this.videoItem);
	}
}
