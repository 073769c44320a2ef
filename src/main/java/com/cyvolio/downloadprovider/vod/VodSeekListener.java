/*
 * Clears the seeking state when the media player finishes a seek. The control bar is set to
 * auto-hide unless the network dialog is showing, the circle loading is hidden, and the activity's
 * seeking flag is reset.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;

final class VodSeekListener implements OnSeekCompleteListener {
	final VodPlayerActivity activity;

	VodSeekListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		String logTag = VodPlayerActivity.TAG;
		new StringBuilder("onSeekComplete : mp = ").append(mp);
		if (!activity.mVodPlayerView.isNetworkDialogShowing()) {
			activity.mVodPlayerView.autoHideControlBar(true);
		}
		String hideLogTag = VodPlayerActivity.TAG;
		activity.mVodPlayerView.hideCircleLoading();
		activity.isSeeking = false;
	}
}
