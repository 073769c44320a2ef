/*
 * Ends playback of the current play source when the media player reports completion. It marks the
 * source as watched to its full duration and saves a play record unless the activity is logged
 * out. It then stops the player and either asks the UI handler to move to the next episode or
 * finishes the activity.
 */
package com.cyvolio.downloadprovider.vod;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;

final class VodCompletionListener implements OnCompletionListener {
	final VodPlayerActivity activity;

	VodCompletionListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		PlaySource curEpisodeInfo;
		String logTag = VodPlayerActivity.TAG;
		curEpisodeInfo = activity.mVodPlayerParams.getCurPlaySource();
		// Setting the saved position to the full duration records the episode as watched to its
		// end.
		curEpisodeInfo.savedDuration = activity.mVodPlayerParams.getCurPlaySource().duration;
		activity.mCurPlayPos = curEpisodeInfo.duration;
		if (!activity.isLogout && activity.mVodPlayerParams != null) {
			PlayRecordManager.getInstance();
			PlayRecordManager.savePlayRecord(activity.mVodPlayerParams.getCurPlaySource(),
					activity.mVodPlayerParams.playType);
		}
		String nextLogTag = VodPlayerActivity.TAG;
		new StringBuilder("curEpisodeInfo.mHaveNext ").append(curEpisodeInfo.haveNext);
		activity.stopPlayer();
		// With a next episode, the handler message follows the toast and the continuous-play stat.
		// Without one, the activity finishes only when it is not logged out; otherwise it stays
		// open with the player stopped.
		if (curEpisodeInfo.haveNext) {
			activity.showToast(R.string.vod_toast_play_auto_next_on_completion, 1);
			StatReporter3.reportContinuousPlay("auto_continus");
			activity.mUIHandler.sendEmptyMessage(77897);
		} else if (!activity.isLogout) {
			String logoutLogTag = VodPlayerActivity.TAG;
			new StringBuilder("OnCompletion isLogout ").append(activity.isLogout);
			String playingLogTag = VodPlayerActivity.TAG;
			new StringBuilder("OnCompletion isPlaying ").append(activity.isPlaying());
			activity.finish();
		}
	}
}
