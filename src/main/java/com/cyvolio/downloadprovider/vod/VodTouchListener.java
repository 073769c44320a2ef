/*
 * Turns gestures on the video surface into player controls. Taps toggle the control bar or the
 * screen size. Horizontal scrolls seek, vertical-left scrolls set brightness and vertical-right
 * scrolls set volume. Each scroll begins with onScrollStart, which reads the starting value and
 * the step per pixel; the matching scroll callback then changes the value. onScrollEnd applies a
 * pending seek and hides the centre progress view, and either lock state blocks these changes.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Context;
import android.media.AudioManager;

final class VodTouchListener implements GestureListener {
	/**
	 * Seek target and duration, -1 until a horizontal scroll start reads them from the player; the
	 * seek callbacks act only when both are set.
	 */
	private int seekPosition;
	private int seekDuration;
	/**
	 * Brightness on a 0 to 255 scale; while it is 0, a vertical-left scroll start reads it from
	 * the screen, and later scrolls continue from the stored value.
	 */
	private float brightness;
	private float maxVolume;
	private float volume;

	private float seekStepPerPixel;
	private float volumeStepPerPixel;
	private float brightnessStepPerPixel;

	private float screenWidth;
	private float screenHeight;

	/**
	 * Created on the first vertical-right scroll start, along with maxVolume and the volume step
	 * per pixel.
	 */
	private AudioManager audioManager;

	VodTouchListener(VodPlayerActivity activity) {
		this.activity = activity;
		seekPosition = -1;
		seekDuration = -1;
		brightness = 0;
		maxVolume = 0;
		volume = 0;

		seekStepPerPixel = 0;
		volumeStepPerPixel = 0;
		brightnessStepPerPixel = 0;

		audioManager = null;
	}

	private final VodPlayerActivity activity;

	@Override
	public final void onSingleTap() {
		if (activity.mVodPlayerView != null) {
			activity.mVodPlayerView.switchControlBarVisibleAutoHide();
		}
	}

	@Override
	public final void onSeekScroll(float toX, float fromX) {
		if (activity.mVodPlayerView.getLockState() != LockState.Locking_LockButton && activity.mVodPlayerView.getLockState() != LockState.Locking_LockBottomBar) {
			// The float delta is added to the int target, narrowed back to int and clamped to
			// 0..seekDuration; toX 700, fromX 500 and a step of 100 move the target 20000 forward.
			if (seekPosition != -1 && seekDuration != -1) {
				// The delta is positive when toX exceeds fromX.
				float deltaF = (toX - fromX) * seekStepPerPixel;
				new StringBuilder("SurfaceViewTouchListener delta : ").append(deltaF);
				seekPosition += deltaF;
				if (seekPosition < 0) {
					seekPosition = 0;
				}
				if (seekPosition > seekDuration) {
					seekPosition = seekDuration;
				}
				activity.mVodPlayerView.updateCenterProgressWithText(seekPosition);
			}
		}
	}

	@Override
	public final void onScrollStart(TouchDirection scrollDirection) {
		if (activity.mVodPlayerView != null) {
			// With the lock button lock, a scroll only toggles the control bar; with the bottom
			// bar lock, it is ignored.
			if (activity.mVodPlayerView.getLockState() == LockState.Locking_LockButton) {
				activity.mVodPlayerView.switchControlBarVisibleAutoHide();
				return;
			} else if (activity.mVodPlayerView.getLockState() == LockState.Locking_LockBottomBar) {
				return;
			}
		} else {
			return;
		}

		activity.mVodPlayerView.hideControlBar(false);

		screenHeight = activity.getScreenHeight(activity);
		screenWidth = activity.getScreenWidth(activity);
		if (scrollDirection == TouchDirection.touch_moveHorizontal) {
			seekPosition = -1;
			seekDuration = -1;
			// isSeeking is set even without a player, while the -1 values keep the later seek
			// callbacks from acting.
			activity.isSeeking = true;
			if (activity.mMediaPlayer != null) {
				try {
					seekPosition = activity.mMediaPlayer.getCurrentPosition();
					seekDuration = activity.mMediaPlayer.getDuration();
					// seek 总时间窗口
					seekStepPerPixel = ((float) seekDuration * 0.2f) / screenWidth;
					activity.mVodPlayerView.showCenterProgressWithTextView(seekPosition, seekDuration);
				} catch (Exception ex) {
					ex.getMessage();
					ex.printStackTrace();
				}
			}
		} else if (scrollDirection == TouchDirection.touch_moveVerticalLeft) {
			if (brightness == 0) {
				brightness = VodPlayerActivity.getScreenBrightness(activity);
				// A full-height drag spans the whole 0 to 255 range; a height of 1020 gives 0.25
				// per pixel.
				brightnessStepPerPixel = (float) 255 / screenHeight;
				new StringBuilder("SurfaceViewTouchListener mBrightnessStepPerPix:").append(brightnessStepPerPixel);
			}
			activity.mVodPlayerView.showCenterProgressView(CenterProgressType.CenterProgress_Brightness,
					(int) brightness, 255);
			new StringBuilder("Brightness init: ").append(brightness);

		} else if (scrollDirection == TouchDirection.touch_moveVerticalRight) {
			if (audioManager == null) {
				audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				volumeStepPerPixel = maxVolume/screenHeight;
				new StringBuilder("SurfaceViewTouchListener mVolumeStepPerPix:").append(volumeStepPerPixel);
			}
			// Volume is read on every scroll start, unlike maxVolume, and mapped onto the bar: 6
			// of 15 gives 40% of AUDIO_PROGRESS_BAR_MAX.
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			activity.mCurAudioProgress = (int) (volume / maxVolume
					* VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX);
			activity.mVodPlayerView.showCenterProgressView(CenterProgressType.CenterProgress_Volume,
					activity.mCurAudioProgress, VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX);
			new StringBuilder("Audio init: cur ").append(volume).append(" max ").append(maxVolume);
		}
	}

	@Override
	public final void onDoubleTap() {
		if (activity.mVodPlayerView != null) {
			if (activity.mVodPlayerView.getLockState() == LockState.Locking_LockButton) {
				activity.mVodPlayerView.switchControlBarVisibleAutoHide();
			} else {
				activity.changeVideoScreenSize();
			}
		}
	}

	@Override
	public final void onBrightnessScroll(float toY, float fromY) {
		if (activity.mVodPlayerView.getLockState() != LockState.Locking_LockButton && activity.mVodPlayerView.getLockState() != LockState.Locking_LockBottomBar) {

			// fromY greater than toY, an upward drag, raises brightness; the lower clamp is 1, not
			// 0.
			brightness += (fromY - toY) * brightnessStepPerPixel;
			if (brightness < 1) {
				brightness = 1;
			}
			if (brightness > 255) {
				brightness = 255;
			}
			VodPlayerActivity.setScreenBrightness((int) brightness,activity);
			activity.mVodPlayerView.updateCenterProgressView((int) brightness);

		}
	}

	@Override
	public final void onScrollEnd(TouchDirection scrollDirection) {

		if (activity.mVodPlayerView.getLockState() == LockState.Locking_LockButton
				|| activity.mVodPlayerView.getLockState() == LockState.Locking_LockBottomBar) {
		} else {
			if (activity.mVodPlayerView.isCenterProgressViewShown()) {
				if (scrollDirection == TouchDirection.touch_moveHorizontal) {
					if (seekPosition != -1 && seekDuration != -1) {
						// The seek is issued only here, at scroll end, so earlier moves only
						// update the centre text.
						activity.seekToPlayer(seekPosition);
					}
				}

				activity.mVodPlayerView.hideCenterProgressView();
			}
		}
	}

	@Override
	public final void onVolumeScroll(float valueY, float fromY) {
		if (activity.mVodPlayerView.getLockState() == LockState.Locking_LockButton
				|| activity.mVodPlayerView.getLockState() == LockState.Locking_LockBottomBar) {

		} else {
			// An upward drag raises volume, clamped to 0..maxVolume; the stream volume is not set
			// here, and only the progress value is handed to the view.
			volume += (fromY - valueY) * volumeStepPerPixel;
			if (volume < 0) {
				volume = 0;
			}
			if (volume > maxVolume) {
				volume = maxVolume;
			}

			activity.mCurAudioProgress = (int) (volume / maxVolume
					* VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX);
			activity.mVodPlayerView.setVolProgress(activity.mCurAudioProgress);

			activity.mVodPlayerView.updateCenterProgressView(activity.mCurAudioProgress);
			new StringBuilder("Audio mCurAudio : ").append(volume);
		}
	}

}
