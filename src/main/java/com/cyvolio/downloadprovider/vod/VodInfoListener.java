/*
 * Reacts to the media player's info events for the player activity. Buffering start shows the
 * circle loading unless PlayRecordManager hides loading for this play type, then sets the
 * buffering flag and counts the stall. Buffering end pauses if the network dialog is up or else
 * lets the control bar auto-hide, then hides the loading. Code 1021 updates the loading percent.
 * Only the two buffering events return true.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

import com.cyvolio.downloadprovider.pad.R;

final class VodInfoListener implements OnInfoListener {
	final VodPlayerActivity activity;

	VodInfoListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		String logTag = VodPlayerActivity.TAG;
		new StringBuilder("onInfo : mp = ").append(mp).append(
				" , what = ").append(what).append(" , extra = ").append(extra).append(" mPlayerState = ");
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			String bufferStartLogTag = VodPlayerActivity.TAG;
			if (!PlayRecordManager.isLoadingHidden(activity.mVodPlayerParams.playType)) {
				String loadingLogTag = VodPlayerActivity.TAG;
				activity.mVodPlayerView.showCircleLoading(R.string.vod_player_notify_loading_text);
			}
			activity.isBuffering = true;
			VodPlayerActivity vodPlayerActivity = activity;
			// mBufferTimes counts every buffering start, including those where the loading
			// indicator stays hidden.
			vodPlayerActivity.mBufferTimes++;

			return true;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			String bufferEndLogTag = VodPlayerActivity.TAG;
			if (activity.mVodPlayerView.isNetworkDialogShowing()) {
				// Pausing here holds playback while the network dialog is showing, and the control
				// bar is not set to auto-hide.
				activity.pausePlayer();
			} else {
				activity.mVodPlayerView.autoHideControlBar(true);
			}
			String hideLoadingLogTag = VodPlayerActivity.TAG;
			activity.mVodPlayerView.hideCircleLoading();
			activity.isBuffering = false;
			String bufferDoneLogTag = VodPlayerActivity.TAG;

			return true;
		case 1021:
			// player-specific info code whose extra carries the loading progress
			if (activity.mVodPlayerView != null) {
				activity.mVodPlayerView.updateCircleLoadingPercent(
						R.string.vod_player_notify_loading_text, extra + 1);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
