/*
 * Drives one playback. onCreate reads the PlayParams, builds VodPlayerView and wires the surface
 * gestures, then startupThroughSourceType picks DownloadService's media server for local files, or
 * the network check, play request and checkReadyToPlay for online ones. checkReadyToPlay reuses
 * one MediaPlayerProxy, resets it and prepares it asynchronously; every listener and the timeout
 * report back through mUIHandler, whose messages go to PlayerMessageHandler. mPlayUrl also marks
 * that the play request already succeeded, and resetPlayer clears it along with position and
 * length. onPause pauses and saves the record, and onDestroy drops every handler message before
 * releasing the player.
 */
package com.cyvolio.downloadprovider.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.model.protocol.stat.PlaybackResult;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.util.IntentCallbackManager;
import com.cyvolio.downloadprovider.util.IntentCallbacks;
import com.cyvolio.downloadprovider.util.crack.CrackCallback;
import com.cyvolio.downloadprovider.util.crack.DownloadRequest;
import com.cyvolio.downloadprovider.vod.protocol.EpisodeResource;
import com.cyvolio.downloadprovider.vod.protocol.PlayResponse;
import com.cyvolio.downloadprovider.vod.protocol.PlayResultListener;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;
import com.cyvolio.downloadprovider.vod.protocol.VodProtocol;
import com.cyvolio.mediaplayer.MediaPlayerProxy;

import java.util.List;

/**
 * The video player. A local file plays through the engine's media server (asked for with the ui
 * handler, which gets its port as 701); an online source is first checked with the play server
 * (over a mobile network only once the user agrees), then played from its url. The player is
 * Android's MediaPlayer; once prepared it shows the length and starts, and a timer sends the
 * position every second. The position is kept when the screen closes.
 */
public class VodPlayerActivity extends BaseActivity {
	static final String TAG = VodPlayerActivity.class.getSimpleName();
	static final int AUDIO_PROGRESS_BAR_MAX = 100;
	private static final String EXTRA_PARAMS = "vod_player_params";
	/**
	 * Milliseconds from prepareAsync until mPrepareTimeoutRunnable sends 77894. Prepare exceptions
	 * and player errors send the same message, and clearMediaPlayerListeners removes the pending
	 * timeout.
	 */
	private static final long PREPARE_TIMEOUT = 60000;

	PlayParams mVodPlayerParams;
	VodPlayerView mVodPlayerView;
	MediaPlayerProxy mMediaPlayer;
	/**
	 * Created with the activity on the main thread, so every runnable and message posted here runs
	 * on the UI thread.
	 */
	final Handler mUIHandler = new Handler(new PlayerMessageHandler(this));
	final EpisodeListAdapter mEpisodeListAdapter = new EpisodeListAdapter(this);
	final Runnable mStartPlayOnPreparedRunnable = new StartPlayRunnable(this);
	final Runnable mPrepareTimeoutRunnable = new Runnable() {
		public void run() {
			mUIHandler.sendEmptyMessage(77894);
		}
	};
	/**
	 * Reposts itself every 1000 ms. startPlayer removes any pending copy before posting, so two
	 * chains never run together, and stopUpdateTimerTask ends the chain.
	 */
	private final Runnable mUpdateTimerRunnable = new Runnable() {
		public void run() {
			sendProgress();
			mUIHandler.postDelayed(this, 1000);
		}
	};
	final CrackCallback mOnCrackCallback = new CrackCallback() {
		public void onCrackResult(int errorCode, DownloadRequest request, String playUrl) {
			onEpisodeUrl(errorCode, request, playUrl);
		}
	};
	private final IntentCallbacks mNetworkBatteryReceiver = new NetworkBatteryReceiver(this);

	PlayCommand mPlayCMD = PlayCommand.Play_Prepare_Start;
	String mSelectedEpisodeUrl;
	List<Integer> mPausedTaskIds;
	int mCurPlayPos;
	int mVideoDuration;
	int mVideoWidth;
	int mVideoHeight;
	int mCurAudioProgress;
	int mFirstBufferDuration;
	int mBufferTimes;
	boolean mIsChangingEpisode;
	boolean isSeeking;
	boolean isBuffering;
	boolean isLogout;
	private String mPlayUrl;
	private long mPrepareStartTime;
	private int mScaleMode = 2;
	private SurfaceView mSurfaceView;

	/** Opens the player on params. */
	public static void start(Context context, PlayParams params) {
		Intent intent = new Intent(context, VodPlayerActivity.class);
		intent.putExtra(EXTRA_PARAMS, params);
		// Starting an activity from a context that is not an activity, such as a service, needs a
		// new task or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_player_activity);
		mVodPlayerParams = (PlayParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
		// VodPlayerView looks up its views in the layout set above, so it must be built after
		// setContentView.
		mVodPlayerView = new VodPlayerView(this);
		mSurfaceView = (SurfaceView) findViewById(R.id.vod_player_surface);
		mSurfaceView.setOnTouchListener(new SurfaceGestureDetector(this, new VodTouchListener(this)));
		// Without params or a play source the screen shows an error and closes before the receiver
		// is registered or playback starts.
		if (mVodPlayerParams == null || mVodPlayerParams.getPlaySource() == null) {
			showTip(R.string.vod_toast_play_error);
			finish();
			return;
		}
		// playNext finds the current episode by matching this url.
		mSelectedEpisodeUrl = mVodPlayerParams.getPlaySource().url;
		mVodPlayerView.initTitle(mVodPlayerParams);
		IntentCallbackManager.register(mNetworkBatteryReceiver);
		StatReporter3.reportVodEvent(mVodPlayerParams.sourceType, mVodPlayerParams.getPlaySource().name,
				mVodPlayerParams.getPlaySource().title, mVodPlayerParams.getPlaySource().url);
		startupThroughSourceType(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlayCMD = PlayCommand.Play_Prepare_Start;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlayCMD = PlayCommand.Play_Pause;
		// saveRecord stores mCurPlayPos rather than the player's live position, so the saved point
		// is whatever was last written to that field.
		pausePlayer();
		saveRecord();
	}

	@Override
	protected void onDestroy() {
		IntentCallbackManager.unregister(mNetworkBatteryReceiver);
		// Dropping all callbacks and messages first keeps the progress timer, prepare timeout and
		// queued messages from reaching a player that is about to be released.
		mUIHandler.removeCallbacksAndMessages(null);
		if (mMediaPlayer != null) {
			// Listeners are cleared before release so that no player callback reaches this
			// activity afterwards.
			clearMediaPlayerListeners();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	private void saveRecord() {
		// Nothing is saved until a length is known or once isLogout is set; e.g. a screen closed
		// during first loading saves nothing.
		if (mVodPlayerParams != null && mMediaPlayer != null && mVideoDuration > 0 && !isLogout) {
			mVodPlayerParams.getCurPlaySource().savedDuration = mCurPlayPos;
			PlayRecordManager.savePlayRecord(mVodPlayerParams.getCurPlaySource(), mVodPlayerParams.playType);
		}
	}

	// ---- source ----

	/** A local file asks the engine for the media server; an online source checks the network first. */
	final void startupThroughSourceType(boolean first) {
		// Shows the first-loading view and locks the bottom bar until playback can start.
		mVodPlayerView.setFirstLoadingLock(true, mVodPlayerParams);
		if (mVodPlayerParams.getPlaySource().isLocal) {
			DownloadService service = DownloadService.getInstance();
			// A missing service or a refused start only shows a tip, and the loading view stays
			// up.
			if (service == null || !service.startMediaServer(mUIHandler)) {
				showTip(R.string.vod_toast_play_error);
			}
		} else {
			checkNetworkEnvironmentPlaying();
		}
	}

	/** Online sources play straight away on Wi-Fi; on a mobile network or none the user is asked. */
	final void checkNetworkEnvironmentPlaying() {
		// Returns while a network dialog is showing, so repeated network checks do not stack
		// dialogs.
		if (mVodPlayerParams == null || mVodPlayerParams.getPlaySource().isLocal || mVodPlayerView.isNetworkDialogShowing()) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connection and mobile data both pause and ask the user; only the message and the
		// continue button differ.
		if (info == null || !info.isConnected()) {
			pausePlayer();
			mVodPlayerView.showNetworkDialog(true);
		} else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
			pausePlayer();
			mVodPlayerView.showNetworkDialog(false);
		} else if (mPlayUrl == null) {
			getOnlineVideoUrl();
		}
	}

	/** Asks the play server whether the source plays, then plays its url. */
	final void getOnlineVideoUrl() {
		// A url from an earlier successful request is played again without asking the server.
		if (mPlayUrl != null) {
			startPlayer();
			return;
		}
		final PlaySource source = mVodPlayerParams.getPlaySource();
		// A source with no format is requested as flv.
		VideoFormat format = source.format == null ? VideoFormat.flv : source.format;
		VodProtocol.getInstance().requestPlay(source.title, source.cid, source.gcid, source.fileSize,
				source.sourceUrl != null ? source.sourceUrl : source.url, format, source.url, new PlayResultListener() {
					public void onPlayResult(int errorCode, int reqRtn, Object data, VideoResource fmtRes, PlayResponse rtn) {
						// The answer can arrive after the screen has closed, and is then dropped.
						if (isFinishing()) {
							return;
						}
						if (errorCode == 0 && reqRtn == 0) {
							setPlayUrl(source.url);
							checkReadyToPlay();
						} else {
							mUIHandler.obtainMessage(77898, R.string.vod_toast_play_error, 0).sendToTarget();
							mVodPlayerView.hideFirstLoading();
							mVodPlayerView.hideCircleLoading();
						}
					}
				});
	}

	final void setPlayUrl(String url) {
		mPlayUrl = url;
	}

	/** Opens the url in a new player and prepares it; a prepare that never ends fails after a minute. */
	final void checkReadyToPlay() {
		if (mPlayUrl == null) {
			showTip(R.string.vod_toast_play_error);
			return;
		}
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayerProxy();
		}
		try {
			// reset returns a reused player to idle, where setDataSource is allowed; a new player
			// is already idle.
			mMediaPlayer.reset();
			mMediaPlayer.setDisplay(mSurfaceView.getHolder());
			mMediaPlayer.setDataSource(mPlayUrl);
			setMediaPlayerListeners();
			// Start time for mFirstBufferDuration, which the prepared listener measures.
			mPrepareStartTime = System.currentTimeMillis();
			mMediaPlayer.prepareAsync();
			mUIHandler.postDelayed(mPrepareTimeoutRunnable, PREPARE_TIMEOUT);
		} catch (Exception e) {
			// Any failure while opening, such as a bad url, takes the same path as a player error.
			mUIHandler.sendEmptyMessage(77894);
		}
	}

	private void setMediaPlayerListeners() {
		final MediaPlayer.OnPreparedListener prepared = new VodPreparedListener(this);
		// Wraps VodPreparedListener to record how long prepare took before passing the event on;
		// e.g. started at 1000 and prepared at 3500 gives 2500 ms.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mFirstBufferDuration = (int) (System.currentTimeMillis() - mPrepareStartTime);
				prepared.onPrepared(mp);
			}
		});
		mMediaPlayer.setOnCompletionListener(new VodCompletionListener(this));
		mMediaPlayer.setOnBufferingUpdateListener(new VodBufferingListener(this));
		mMediaPlayer.setOnInfoListener(new VodInfoListener(this));
		mMediaPlayer.setOnSeekCompleteListener(new VodSeekListener(this));
		mMediaPlayer.setOnVideoSizeChangedListener(new VodVideoSizeListener(this));
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mUIHandler.sendEmptyMessage(77894);
				// Returning true tells MediaPlayer the error was handled, so the completion
				// listener is not also called.
				return true;
			}
		});
	}

	final void clearMediaPlayerListeners() {
		mUIHandler.removeCallbacks(mPrepareTimeoutRunnable);
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnBufferingUpdateListener(null);
			mMediaPlayer.setOnInfoListener(null);
			mMediaPlayer.setOnSeekCompleteListener(null);
			mMediaPlayer.setOnVideoSizeChangedListener(null);
			mMediaPlayer.setOnErrorListener(null);
		}
	}

	// ---- player ----

	private boolean isPrepared() {
		// Decided from the proxy's state name. Any other state, or a null player, blocks start,
		// pause, stop, seek and progress.
		String state = mMediaPlayer == null ? null : mMediaPlayer.getState();
		return "PREPARED".equals(state) || "STARTED".equals(state) || "PAUSED".equals(state);
	}

	final void startPlayer() {
		if (isPrepared()) {
			mMediaPlayer.start();
			mVodPlayerView.setPlaying(true);
			mUIHandler.removeCallbacks(mUpdateTimerRunnable);
			mUIHandler.post(mUpdateTimerRunnable);
			mVodPlayerView.autoHideControlBar(true);
		}
	}

	final void pausePlayer() {
		if (isPrepared()) {
			mMediaPlayer.pause();
			mVodPlayerView.setPlaying(false);
		}
	}

	final void stopPlayer() {
		stopUpdateTimerTask();
		if (isPrepared()) {
			mMediaPlayer.stop();
			mVodPlayerView.setPlaying(false);
		}
	}

	final void resetPlayer() {
		stopUpdateTimerTask();
		clearMediaPlayerListeners();
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		// Clearing mPlayUrl makes the next getOnlineVideoUrl ask the server again instead of
		// replaying.
		mPlayUrl = null;
		mCurPlayPos = 0;
		mVideoDuration = 0;
	}

	final boolean seekToPlayer(int position) {
		// Returns false instead of seeking when the player is not in a prepared state.
		if (!isPrepared()) {
			return false;
		}
		mMediaPlayer.seekTo(position);
		return true;
	}

	final boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	final boolean isFirstBuffering() {
		return mVodPlayerView.isFirstLoadingShown();
	}

	final void stopUpdateTimerTask() {
		mUIHandler.removeCallbacks(mUpdateTimerRunnable);
	}

	private void sendProgress() {
		if (!isPrepared()) {
			return;
		}
		int position = mMediaPlayer.getCurrentPosition();
		// The position goes to mUIHandler as message 77892, carrying raw milliseconds and the
		// formatted time; e.g. 65000 ms becomes 01:05.
		Message msg = mUIHandler.obtainMessage(77892);
		Bundle data = new Bundle();
		data.putInt("bundle_key_progress", position);
		data.putString("bundle_key_time", VodPlayerView.formatTime(position));
		msg.setData(data);
		msg.sendToTarget();
	}

	// ---- episodes ----

	final EpisodeResource getEpisodeResource(int position) {
		List<EpisodeResource> episodes = mVodPlayerParams == null ? null : mVodPlayerParams.getPlaySource().getEpisodes();
		// An out-of-range position, or a source without episodes, gives null instead of throwing.
		return episodes == null || position < 0 || position >= episodes.size() ? null : episodes.get(position);
	}

	/** Asks for the episode after the one playing. */
	final void playNext() {
		List<EpisodeResource> episodes = mVodPlayerParams.getPlaySource().getEpisodes();
		if (episodes == null) {
			finish();
			return;
		}
		// The loop stops before the last episode, so the screen finishes when the current one is
		// last or its url is not in the list. E.g. with 3 episodes, playing index 1 clicks item 2.
		for (int i = 0; i < episodes.size() - 1; i++) {
			if (episodes.get(i).url.equals(mSelectedEpisodeUrl)) {
				// Reuses the list's click handling with null views, passing i + 1 as both position
				// and id.
				new EpisodeItemClickListener(this).onItemClick(null, null, i + 1, i + 1);
				return;
			}
		}
		finish();
	}

	/** A switched episode's play url: the params are copied onto it and sent as 77895. */
	private void onEpisodeUrl(int errorCode, DownloadRequest request, String playUrl) {
		// A failed lookup ends the episode switch and sends 77896.
		if (errorCode != 0 || playUrl == null) {
			mIsChangingEpisode = false;
			mUIHandler.sendEmptyMessage(77896);
			return;
		}
		PlaySource old = mVodPlayerParams.getPlaySource();
		// A new PlaySource is built instead of changing the current one: url is the resolved play
		// url and sourceUrl is the request's url.
		PlaySource source = new PlaySource();
		source.url = playUrl;
		source.sourceUrl = request.url;
		source.sourceInfo = old.sourceInfo;
		source.sourceParam = old.sourceParam;
		source.sourceId = old.sourceId;
		source.format = old.format;
		List<EpisodeResource> episodes = old.getEpisodes();
		// Copies every episode and takes the title, the 1-based number and haveNext from the
		// episode whose url matches the request; e.g. index 2 of 5 gives episode 3 with haveNext
		// true. With no match, those fields stay unset.
		for (int i = 0; i < episodes.size(); i++) {
			EpisodeResource episode = episodes.get(i);
			source.addEpisode(episode);
			if (episode.url.equals(request.url)) {
				source.title = episode.name;
				source.episodeNumber = i + 1;
				source.haveNext = i < episodes.size() - 1;
			}
		}
		mUIHandler.obtainMessage(77895, new PlayParams(source, mVodPlayerParams.sourceType)).sendToTarget();
	}

	// ---- screen ----

	final int getScreenWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	final int getScreenHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	static int getScreenBrightness(Activity activity) {
		float value = activity.getWindow().getAttributes().screenBrightness;
		// A negative window value means the window follows the system setting, so the system value
		// (0 to 255) is read, or 255 if it is missing. E.g. a window value of 0.5 returns 127.
		if (value >= 0) {
			return (int) (value * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	static void setScreenBrightness(int brightness, Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Scales 0 to 255 into the 0 to 1 range the window expects; e.g. 128 gives about 0.50.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/** Double tap: between filling the screen (1) and the video's own proportions (2). */
	final void changeVideoScreenSize() {
		setSurfaceViewScale(mScaleMode == 1 ? 2 : 1);
	}

	final void setSurfaceViewScale(int mode) {
		mScaleMode = mode;
		int width = getScreenWidth(this);
		int height = getScreenHeight(this);
		// Mode 1, or a video size not known yet, keeps the full screen size.
		if (mode == 2 && mVideoWidth > 0 && mVideoHeight > 0) {
			// Compares aspect ratios by cross-multiplying to avoid division. A video wider than
			// the screen fits the width, otherwise the height. E.g. 1280x720 on 1280x800: 1280*800
			// > 1280*720, so the height becomes 720.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = android.view.Gravity.CENTER;
		mSurfaceView.setLayoutParams(lp);
	}

	// ---- messages ----

	final void showTip(int resId) {
		ToastUtil.showToast(this, getString(resId));
	}

	final void showToast(int resId, int duration) {
		ToastUtil.showToast(this, getString(resId));
	}

	final void finishDelay(long delay) {
		mUIHandler.postDelayed(new FinishActivityRunnable(this), delay);
	}

	final String getVodResourceFrom() {
		return mVodPlayerParams.playType == 1 ? "local" : "online";
	}

	final void reportVodFormat(PlaybackResult result, String reason) {
		PlaySource source = mVodPlayerParams.getCurPlaySource();
		// Falls back to flv as getOnlineVideoUrl does, so the reported format matches what was
		// requested.
		StatReporter3.reportCompoundEvent(source.format == null ? VideoFormat.flv.name() : source.format.name(),
				result, getVodResourceFrom(), reason, mVodPlayerParams.sourceType);
	}
}
