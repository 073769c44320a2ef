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
		String str = VodPlayerActivity.TAG;
		new StringBuilder("onInfo : mp = ").append(mp).append(
				" , what = ").append(what).append(" , extra = ").append(extra).append(" mPlayerState = ");
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			String str1 = VodPlayerActivity.TAG;
			// Some play types suppress the loading circle, but the buffering count still
			// increases.
			if (!PlayRecordManager.isLoadingHidden(activity.mVodPlayerParams.playType)) {
				String str2 = VodPlayerActivity.TAG;
				activity.mVodPlayerView.showCircleLoading(R.string.vod_player_notify_loading_text);
			}
			activity.isBuffering = true;
			VodPlayerActivity vodPlayerActivity = activity;
			// Counts buffering stalls for this session.
			vodPlayerActivity.mBufferTimes++;

			return true;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			String str3 = VodPlayerActivity.TAG;
			// While the network dialog is up, stay paused instead of resuming the control bar's
			// auto-hide.
			if (activity.mVodPlayerView.isNetworkDialogShowing()) {
				activity.pausePlayer();
			} else {
				activity.mVodPlayerView.autoHideControlBar(true);
			}
			String str4 = VodPlayerActivity.TAG;
			activity.mVodPlayerView.hideCircleLoading();
			activity.isBuffering = false;
			String str5 = VodPlayerActivity.TAG;

			return true;
		case 1021:
			// player-specific info code whose extra carries the loading progress
			if (activity.mVodPlayerView != null) {
				// The percent shown is extra + 1, so extra 0 displays 1.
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
