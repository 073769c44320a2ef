/*
 * Mirrors the media player's buffering progress onto the activity's player view. Each update turns
 * the buffered percentage into a position within the total duration and draws it as the secondary
 * progress. The speed view stays visible until buffering reaches 100 percent. Exceptions are
 * caught and printed, so none leave the callback.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;

import com.cyvolio.mediaplayer.MediaPlayerProxy;

final class VodBufferingListener implements OnBufferingUpdateListener {
	final VodPlayerActivity activity;

	VodBufferingListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		try {
			if (mp != null) {
				int duration = mp.getDuration();
				// Dividing first truncates the result: a duration of 3,600,050 ms at 50 percent
				// gives 36,000 * 50 = 1,800,000.
				int buffer = duration / 100 * percent;
				activity.mVodPlayerView.updateSecondProgress(buffer);
				if (percent == 100) {
					activity.mVodPlayerView
							.setSpeedViewVisible(false);
				} else {
					activity.mVodPlayerView
							.setSpeedViewVisible(true);
				}
			}
		} catch (Exception e) {
			String logTag = VodPlayerActivity.TAG;
			new StringBuilder("onBufferingUpdate error ").append(e
					.getMessage());
			String stateLogTag = VodPlayerActivity.TAG;
			new StringBuilder("MPState ")
					.append(((MediaPlayerProxy) mp).getState());
			e.printStackTrace();
		}
	}
}
