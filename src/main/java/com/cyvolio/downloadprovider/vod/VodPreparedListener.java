/*
 * Completes the preparation of a play source. It cancels the prepare timeout, records the duration
 * and video size, and restores the saved position. It then starts and immediately pauses the
 * player and notifies the UI handler. It also reports the first-buffer time and a successful
 * format result, then resets the first-buffer counter so the next preparation is timed from zero.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.cyvolio.downloadprovider.model.protocol.stat.PlaybackResult;
import com.cyvolio.downloadprovider.model.protocol.stat.PlaybackStage;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class VodPreparedListener implements OnPreparedListener {
	final VodPlayerActivity activity;

	VodPreparedListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		String logTag = VodPlayerActivity.TAG;
		new StringBuilder("mOnPreparedListener : onPrepared , mp = ").append(mp);
		// Removing the timeout first keeps it from firing for a source that has already prepared.
		activity.mUIHandler.removeCallbacks(activity.mPrepareTimeoutRunnable);
		activity.mIsChangingEpisode = false;
		PlayRecordManager.getInstance();
		activity.mCurPlayPos = PlayRecordManager.getPlayPosition(activity.mVodPlayerParams.getCurPlaySource());
		if (mp != null) {
			activity.mVideoDuration = mp.getDuration();
			if (activity.mVideoDuration == 0) {
				String zeroDurationLogTag = VodPlayerActivity.TAG;
			}
		} else {
			String nullPlayerLogTag = VodPlayerActivity.TAG;
		}
		// The source's duration is overwritten with the value the player reports, so it becomes 0
		// when the player reports 0 or mp is null.
		activity.mVodPlayerParams.getCurPlaySource().duration = activity.mVideoDuration;
		// A stored position equal to the duration, or under one second, restarts playback from 0.
		// For example, 950 ms becomes 0, while 90,000 ms of a 120,000 ms video is kept and seeked
		// to.
		if (activity.mCurPlayPos == activity.mVodPlayerParams.getCurPlaySource().duration || activity.mCurPlayPos < 1000) {
			activity.mCurPlayPos = 0;
		}
		activity.mVideoWidth = mp.getVideoWidth();
		activity.mVideoHeight = mp.getVideoHeight();
		if (activity.mCurPlayPos > 0) {
			activity.seekToPlayer(activity.mCurPlayPos);
		}
		activity.mVodPlayerView.setBottomBarLock(false, activity.mVodPlayerParams);
		// Starting and then pausing leaves the player prepared and paused at the restored position
		// before the UI handler is notified.
		activity.startPlayer();
		activity.pausePlayer();
		activity.mUIHandler.sendEmptyMessage(77893);
		StatReporter3.reportTypedEvent(
				activity.mFirstBufferDuration, 0, PlaybackStage.first_buffer,
				activity.getVodResourceFrom());
		String reportLogTag = VodPlayerActivity.TAG;
		new StringBuilder("reportVodDuration : mFirstBufferDuration = ").append(activity.mFirstBufferDuration);
		activity.mFirstBufferDuration = 0;
		activity.reportVodFormat(PlaybackResult.success, "sucess");
	}
}
