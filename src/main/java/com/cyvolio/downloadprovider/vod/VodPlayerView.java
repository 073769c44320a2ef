/*
 * Owns every player control except the surface. The constructor finds the views in the activity's
 * layout and wires their listeners back to VodPlayerActivity, which then calls the show, hide and
 * update methods here. lockState, firstLoadingShown, autoHide and duration are shared across those
 * calls. First loading and circle loading use the same loadingView and loadingText, which is why
 * hideCircleLoading leaves the view up while first loading is on. The auto-hide timer is posted on
 * bottomBar, so it sits only in that view's queue.
 */
package com.cyvolio.downloadprovider.vod;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;

/**
 * The player screen's views: title and battery, the control bar (position, seek bar, length,
 * speed, play, lock, episodes, volume), the loading and centre progress views, the episode list
 * and the network dialog. The control bar hides itself 5 seconds after it was shown unless told
 * not to.
 */
final class VodPlayerView {
	private static final long AUTO_HIDE_DELAY = 5000;

	private final VodPlayerActivity activity;
	private final View topBar;
	private final View bottomBar;
	private final TextView titleView;
	private final TextView powerView;
	private final TextView timeView;
	private final TextView durationView;
	private final TextView speedView;
	private final SeekBar videoSeekBar;
	private final SeekBar volumeSeekBar;
	private final Button playButton;
	private final Button lockButton;
	private final Button volumeButton;
	private final TextView centerProgressView;
	private final TextView seekThumbView;
	private final View loadingView;
	private final TextView loadingText;
	private final ListView episodeList;
	private AlertDialog networkDialog;

	/**
	 * Only the lock button sets Locking_LockButton, and setBottomBarLock leaves it alone; the
	 * bottom-bar lock moves only between Unlock and Locking_LockBottomBar.
	 */
	private LockState lockState = LockState.Unlock;
	private boolean firstLoadingShown;
	private long firstLoadingStartShowTime;
	/**
	 * Kept so that showing the bar again with a tap repeats the last enable or disable choice.
	 */
	private boolean autoHide = true;
	private int centerProgressMax;
	/**
	 * Length in ms used by the seek thumb and the centre time text; mediaPlayerPrepared and
	 * showCenterProgressWithTextView set it.
	 */
	private int duration;
	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			hideControlBar(false);
		}
	};

	VodPlayerView(final VodPlayerActivity activity) {
		this.activity = activity;
		topBar = activity.findViewById(R.id.vod_player_top_bar);
		bottomBar = activity.findViewById(R.id.vod_player_bottom_bar);
		titleView = (TextView) activity.findViewById(R.id.vod_player_title);
		powerView = (TextView) activity.findViewById(R.id.vod_player_power);
		timeView = (TextView) activity.findViewById(R.id.vod_player_time);
		durationView = (TextView) activity.findViewById(R.id.vod_player_duration);
		speedView = (TextView) activity.findViewById(R.id.vod_player_speed);
		videoSeekBar = (SeekBar) activity.findViewById(R.id.vod_player_seekbar);
		volumeSeekBar = (SeekBar) activity.findViewById(R.id.vod_player_volume);
		playButton = (Button) activity.findViewById(R.id.vod_player_play_btn);
		lockButton = (Button) activity.findViewById(R.id.vod_player_lock_btn);
		volumeButton = (Button) activity.findViewById(R.id.vod_player_vol_btn);
		centerProgressView = (TextView) activity.findViewById(R.id.vod_player_center_progress);
		seekThumbView = (TextView) activity.findViewById(R.id.vod_player_seek_thumb);
		loadingView = activity.findViewById(R.id.vod_player_loading);
		loadingText = (TextView) activity.findViewById(R.id.vod_player_loading_text);
		episodeList = (ListView) activity.findViewById(R.id.vod_player_episode_list);

		videoSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(activity));
		volumeSeekBar.setMax(VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(activity));
		episodeList.setAdapter(activity.mEpisodeListAdapter);
		episodeList.setOnItemClickListener(new EpisodeItemClickListener(activity));
		activity.findViewById(R.id.vod_player_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (activity.isPlaying()) {
					activity.pausePlayer();
				} else {
					activity.startPlayer();
				}
			}
		});
		lockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button's text names the action the next press will take.
				lockState = lockState == LockState.Locking_LockButton ? LockState.Unlock : LockState.Locking_LockButton;
				lockButton.setText(lockState == LockState.Locking_LockButton ? R.string.vod_player_unlock : R.string.vod_player_lock);
			}
		});
		activity.findViewById(R.id.vod_player_episode_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				episodeList.setVisibility(episodeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		volumeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mutes when there is sound, otherwise restores half volume (50 of 100).
				// setProgress passes the change to VolumeSeekBarListener through
				// onProgressChanged.
				volumeSeekBar.setProgress(activity.mCurAudioProgress > 0 ? 0 : VodPlayerActivity.AUDIO_PROGRESS_BAR_MAX / 2);
			}
		});
	}

	static String formatTime(int ms) {
		// Negative input counts as 0. Under an hour the format is mm:ss, from an hour on it is
		// h:mm:ss; e.g. 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
		int s = Math.max(0, ms) / 1000;
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%02d:%02d", s / 60, s % 60);
	}

	final void initTitle(PlayParams params) {
		PlaySource source = params == null ? null : params.getPlaySource();
		if (source != null) {
			// Falls back to the source name when there is no title.
			titleView.setText(source.title != null ? source.title : source.name);
		}
		episodeList.setVisibility(View.GONE);
	}

	final void setPower(int percent) {
		powerView.setText(percent + "%");
	}

	final void mediaPlayerPrepared(int position, int duration) {
		this.duration = duration;
		videoSeekBar.setMax(duration);
		videoSeekBar.setProgress(position);
		timeView.setText(formatTime(position));
		durationView.setText(formatTime(duration));
	}

	final void updateProgress(int position, String timeString, int speed) {
		// A negative position or speed leaves that part unchanged, so a caller can update one
		// without the other.
		if (position >= 0) {
			videoSeekBar.setProgress(position);
			timeView.setText(timeString != null ? timeString : formatTime(position));
		}
		if (speed >= 0) {
			speedView.setText(activity.getString(R.string.vod_player_speed, speed));
		}
	}

	final void updateSecondProgress(int position) {
		videoSeekBar.setSecondaryProgress(position);
	}

	final void setSpeedViewVisible(boolean visible) {
		speedView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void setPlaying(boolean playing) {
		playButton.setText(playing ? R.string.vod_player_pause : R.string.vod_player_play);
	}

	final void updateVideoSeekBarThumb(SeekBar seekBar, int progress) {
		seekThumbView.setText(formatTime(progress) + "/" + formatTime(duration));
		seekThumbView.setVisibility(View.VISIBLE);
	}

	final void dimissVideoSeekBarThumb() {
		seekThumbView.setVisibility(View.GONE);
	}

	// ---- control bar ----

	final void autoHideControlBar(boolean enable) {
		autoHide = enable;
		// Any pending hide is dropped first, so each call restarts the countdown instead of adding
		// a second timer.
		bottomBar.removeCallbacks(hideRunnable);
		if (enable) {
			bottomBar.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
		}
	}

	final void hideControlBar(boolean animate) {
		bottomBar.removeCallbacks(hideRunnable);
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}

	final void switchControlBarVisibleAutoHide() {
		if (bottomBar.getVisibility() == View.VISIBLE) {
			hideControlBar(false);
		} else {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			// Restarts the countdown only when auto-hide is on.
			autoHideControlBar(autoHide);
		}
	}

	final LockState getLockState() {
		return lockState;
	}

	/** While locked the bottom bar takes no touches, so nothing is played before a source is ready. */
	final void setBottomBarLock(boolean lock, PlayParams params) {
		// A lock set with the lock button is kept; either way, the seek bar and play button follow
		// the lock argument.
		if (lockState != LockState.Locking_LockButton) {
			lockState = lock ? LockState.Locking_LockBottomBar : LockState.Unlock;
		}
		videoSeekBar.setEnabled(!lock);
		playButton.setEnabled(!lock);
	}

	final void setVolProgress(int progress) {
		volumeSeekBar.setProgress(progress);
	}

	final void setVolBtnBgSilence(boolean silent) {
		volumeButton.setAlpha(silent ? 0.5f : 1f);
	}

	final void hideEpisodeList() {
		episodeList.setVisibility(View.GONE);
	}

	// ---- loading ----

	final void setFirstLoadingLock(boolean lock, PlayParams params) {
		if (lock) {
			// Records when first loading began, readable through getFirstLoadingStartShowTime, and
			// resets the shown percent to 0.
			firstLoadingShown = true;
			firstLoadingStartShowTime = System.currentTimeMillis();
			setFirstLoadingProgress(0);
			loadingView.setVisibility(View.VISIBLE);
		}
		setBottomBarLock(lock, params);
	}

	final void setFirstLoadingProgress(int percent) {
		loadingText.setText(activity.getString(R.string.vod_player_first_loading, percent));
	}

	final boolean isFirstLoadingShown() {
		return firstLoadingShown;
	}

	final long getFirstLoadingStartShowTime() {
		return firstLoadingStartShowTime;
	}

	final void hideFirstLoading() {
		firstLoadingShown = false;
		loadingView.setVisibility(View.GONE);
	}

	final void showCircleLoading(int textId) {
		loadingText.setText(textId);
		loadingView.setVisibility(View.VISIBLE);
	}

	final void updateCircleLoadingPercent(int textId, int percent) {
		loadingText.setText(activity.getString(R.string.vod_player_percent, activity.getString(textId), percent));
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideCircleLoading() {
		// Circle loading shares its view with first loading, so the view is not hidden while first
		// loading is shown.
		if (!firstLoadingShown) {
			loadingView.setVisibility(View.GONE);
		}
	}

	// ---- centre progress (seek, brightness, volume) ----

	final void showCenterProgressView(CenterProgressType type, int value, int max) {
		centerProgressMax = max;
		updateCenterProgressView(value);
		centerProgressView.setVisibility(View.VISIBLE);
	}

	final void updateCenterProgressView(int value) {
		// Integer percent of centerProgressMax; e.g. 37 of 255 shows 14%. A max of 0 shows 0%
		// instead of dividing by zero.
		centerProgressView.setText((centerProgressMax > 0 ? value * 100 / centerProgressMax : 0) + "%");
	}

	final void showCenterProgressWithTextView(int position, int duration) {
		this.duration = duration;
		updateCenterProgressWithText(position);
		centerProgressView.setVisibility(View.VISIBLE);
	}

	final void updateCenterProgressWithText(int position) {
		centerProgressView.setText(formatTime(position) + "/" + formatTime(duration));
	}

	final boolean isCenterProgressViewShown() {
		return centerProgressView.getVisibility() == View.VISIBLE;
	}

	final void hideCenterProgressView() {
		centerProgressView.setVisibility(View.GONE);
	}

	// ---- network dialog ----

	/** Asks whether to play online over a mobile network, or says there is no network. */
	final void showNetworkDialog(boolean noNetwork) {
		// Cancel and quit both go to the activity's listeners, and Wi-Fi settings is offered in
		// either case.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setOnCancelListener(new VodCancelListener(activity))
				.setNegativeButton(R.string.vod_player_quit, new FinishDialogListener(activity))
				.setNeutralButton(R.string.vod_player_wifi_settings, new WifiSettingsDialogListener(activity));
		if (noNetwork) {
			builder.setMessage(R.string.vod_player_no_network);
		} else {
			// Only the mobile-network dialog has a continue button, which goes on through
			// OnlineUrlDialogListener.
			builder.setMessage(R.string.vod_player_mobile_network)
					.setPositiveButton(R.string.vod_player_continue, new OnlineUrlDialogListener(activity));
		}
		// Kept so that isNetworkDialogShowing can block a second dialog while this one is up.
		networkDialog = builder.show();
	}

	final boolean isNetworkDialogShowing() {
		return networkDialog != null && networkDialog.isShowing();
	}
}
