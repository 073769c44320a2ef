/*
 * Receives video size changes from the media player and only builds a log text of the player,
 * width and height, without touching the activity or its view.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnVideoSizeChangedListener;

final class VodVideoSizeListener implements OnVideoSizeChangedListener {
	final VodPlayerActivity activity;

	VodVideoSizeListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		String logTag = VodPlayerActivity.TAG;
		new StringBuilder("onVideoSizeChanged : mp = ").append(mp).append(
				" , width = ").append(width).append(" , height = ").append(height);
	}
}
