/*
 * Connects the volume seek bar to the music stream. Only progress changes not made by the user are
 * written to the stream volume and reflected in the mute icon. Touching the bar pauses the control
 * bar's auto-hide until release.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	VolumeSeekBarListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		new StringBuilder("VerticalSeekBar onProgressChanged fromUser ").append(fromUser);
		if (!fromUser) {
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				// Progress is scaled to the stream's range and truncated: half of
				// AUDIO_PROGRESS_BAR_MAX with a maximum of 15 gives 7; flag 0 asks for no system
				// volume UI.
				int volume = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (progress / (float) VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX));
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				activity.mCurAudioProgress = progress;
				if (progress <= 0) {
					activity.mVodPlayerView.setVolBtnBgSilence(true);
				} else {
					activity.mVodPlayerView.setVolBtnBgSilence(false);
				}
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.mVodPlayerView.autoHideControlBar(false);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Auto-hide resumes only when a player exists and first buffering is not in progress.
		if (activity.mMediaPlayer != null && !activity.isFirstBuffering()) {
			activity.mVodPlayerView.autoHideControlBar(true);
		}
	}

}
