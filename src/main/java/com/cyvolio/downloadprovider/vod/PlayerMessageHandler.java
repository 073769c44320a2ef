/*
 * Dispatches messages sent to the player's handler onto VodPlayerActivity, so each playback step
 * runs on the handler's thread. The steps are: building the play URL, reacting to preparation and
 * failures, updating progress, switching to new PlayParams and recording paused task ids. It also
 * sets PlayUrlBuilder's static ready flag and play flags. Returning true for every message, known
 * or not, tells Handler the message is consumed.
 */
package com.cyvolio.downloadprovider.vod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.model.protocol.stat.PlaybackResult;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.HandlerHolder;
import com.cyvolio.downloadprovider.service.TaskIdLists;

final class PlayerMessageHandler implements Handler.Callback {

	PlayerMessageHandler(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 701:
			new StringBuilder("handle INIT_STATE_ALREAY : msg.obj = ").append(msg.obj);
			if (msg.obj == null || activity.mVodPlayerParams == null) {
				activity.showTip(R.string.vod_toast_play_error);
			} else {
				// msg.obj must be a HandlerHolder; the flags and ready state are set before
				// prepare and buildPlayUrl are called.
				PlayUrlBuilder.playFlags = ((HandlerHolder)msg.obj).flags;
				PlayUrlBuilder.ready = true;
				PlayUrlBuilder.prepare();
				String url = PlayUrlBuilder.buildPlayUrl(activity.mVodPlayerParams.getPlaySource());
				activity.setPlayUrl(url);
				activity.checkReadyToPlay();
			}
			break;
		case 702:
			// This message and the next both clear the builder's ready flag and play flags, then
			// show the same play error tip.
			PlayUrlBuilder.ready = false;
			PlayUrlBuilder.playFlags = 0;
			activity.showTip(R.string.vod_toast_play_error);
			break;
		case 703:
			PlayUrlBuilder.ready = false;
			PlayUrlBuilder.playFlags = 0;
			activity.showTip(R.string.vod_toast_play_error);
			break;
		case 77897:
			activity.playNext();
			break;
		case 77894:
			activity.clearMediaPlayerListeners();
			activity.stopUpdateTimerTask();
			activity.showTip(R.string.vod_toast_play_error);
			activity.reportVodFormat(PlaybackResult.failed, "devsupport_err");
			break;
		case 77893:
			activity.mVodPlayerView.mediaPlayerPrepared(activity.mCurPlayPos, activity.mVideoDuration);
			activity.mVodPlayerView.setFirstLoadingLock(false, activity.mVodPlayerParams);

			activity.setSurfaceViewScale(2);
			activity.mVodPlayerView.setFirstLoadingProgress(100);
			// delt is how long the first loading view has been shown; 300 shown posts the start
			// 700 later, while 1000 or more, or a hidden view, runs it at once.
			long delt = System.currentTimeMillis() - activity.mVodPlayerView.getFirstLoadingStartShowTime();
			new StringBuilder("HANDLE_MSG_MEDIAPLAYER_PREPARED loading show time : ").append(activity.mVodPlayerView.getFirstLoadingStartShowTime());
			new StringBuilder("HANDLE_MSG_MEDIAPLAYER_PREPARED current time : ").append(System.currentTimeMillis());
			new StringBuilder("HANDLE_MSG_MEDIAPLAYER_PREPARED delt : ").append(delt);
			new StringBuilder("HANDLE_MSG_MEDIAPLAYER_PREPARED isShown ").append(activity.mVodPlayerView.isFirstLoadingShown());
			if (activity.mVodPlayerView.isFirstLoadingShown() && delt < 1000) {
				// keep the first loading view visible for at least one second
				long leastTime = 1000 - delt;
				activity.mUIHandler.postDelayed(activity.mStartPlayOnPreparedRunnable, leastTime);
				new StringBuilder("HANDLE_MSG_MEDIAPLAYER_PREPARED delayed ").append(leastTime);
			} else {
				activity.mStartPlayOnPreparedRunnable.run();
			}
			break;
		case 77892:
			Bundle data = msg.getData();
			if (data != null) {
				int currentPosition = data.getInt("bundle_key_progress");
				// The near-end toast fires once, as progress crosses into the last 5000. Example:
				// duration 100000, stored 94000 and new 95500 leave 6000 and 4500. Once
				// mCurPlayPos becomes 95500, the first test fails on later updates.
				if (activity.mVideoDuration - activity.mCurPlayPos >= 5000 && activity.mVideoDuration - currentPosition < 5000) {
					if (activity.mVodPlayerParams.getPlaySource().haveNext) {
						activity.showToast(R.string.vod_toast_play_auto_next_tips, 1);
					} else {
						activity.showToast(R.string.vod_toast_will_complete, 1);
					}
				}
				// A zero or negative report keeps the last stored position.
				if (currentPosition > 0) {
					activity.mCurPlayPos = currentPosition;
				}
				String timeString = data.getString("bundle_key_time");
				int downloadSpeed = data.getInt("bundle_key_speed", -1);

				// While the user drags the seek bar, -1 is passed instead of the stored position.
				if (activity.isSeeking) {
					activity.mVodPlayerView.updateProgress(-1, timeString, downloadSpeed);
				} else {
					activity.mVodPlayerView.updateProgress(activity.mCurPlayPos, timeString, downloadSpeed);
				}
			}
			break;
		case 77896:
			activity.mVodPlayerView.setBottomBarLock(false, activity.mVodPlayerParams);
			activity.mVodPlayerView.hideCircleLoading();
			activity.showToast(R.string.vod_toast_url_error, 1);
			break;
		case 77895:
			// New params replace the current ones. The selected episode URL follows the new source
			// so the list highlight matches. The player is then reset before being started again
			// through startupThroughSourceType.
			if (msg.obj instanceof PlayParams) {
				activity.mVodPlayerParams = (PlayParams) msg.obj;
				activity.mVodPlayerView.initTitle(activity.mVodPlayerParams);
				if (activity.mSelectedEpisodeUrl != null
						&& activity.mVodPlayerParams.getPlaySource() != null
						&& !activity.mSelectedEpisodeUrl.equals(activity.mVodPlayerParams.getPlaySource().url)) {
					activity.mSelectedEpisodeUrl = activity.mVodPlayerParams.getPlaySource().url;
					activity.mEpisodeListAdapter.notifyDataSetChanged();
				}
				activity.resetPlayer();
				activity.startupThroughSourceType(false);
			}
			break;
		case 77898:
			// arg1 carries the string resource id of the tip.
			int resId = msg.arg1;
			activity.showTip(resId);
			break;
		case 98:
			activity.mPausedTaskIds = ((TaskIdLists)msg.obj).primaryIds;
			break;
		default:
			break;
		}
		return true;
	}

}
