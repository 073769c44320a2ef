/*
 * Drives the video progress bar. While it is dragged, it shows the thumb preview, keeps the
 * control bar visible and sets isSeeking, so progress messages pass -1 instead of the stored
 * position. On release it seeks the player to the chosen position.
 */
package com.cyvolio.downloadprovider.vod;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	VideoSeekBarListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags move the preview thumb; programmatic progress updates are ignored.
		if (fromUser) {
			activity.mVodPlayerView.updateVideoSeekBarThumb(seekBar, progress);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.isSeeking = true;
		activity.mVodPlayerView.autoHideControlBar(false);
		activity.mVodPlayerView.updateVideoSeekBarThumb(seekBar, seekBar.getProgress());
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.mVodPlayerView.autoHideControlBar(true);
		// With no player, the release only restores auto-hide and hides the thumb.
		if (activity.mMediaPlayer != null) {
			final int playToPos = seekBar.getProgress();
			final boolean suc = activity.seekToPlayer(playToPos);
			// mCurPlayPos changes only when the seek reports success, so a failed seek leaves the
			// old position in place for progress updates.
			if (suc) {
				activity.mCurPlayPos = playToPos;
			}
		}
		activity.mVodPlayerView.dimissVideoSeekBarThumb();
	}

}
