/*
 * Handles a tap on an episode list row by switching playback to that episode. Nothing is switched
 * while a switch is already under way or when the row's URL is the one already playing. It locks
 * the bottom bar, shows a loading spinner and pauses the player. It then sends CollectionManager a
 * DownloadRequest built from the current PlaySource but carrying the chosen episode URL, and the
 * result goes to the activity's mOnCrackCallback.
 */
package com.cyvolio.downloadprovider.vod;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.crack.CollectionManager;
import com.cyvolio.downloadprovider.util.crack.DownloadRequest;
import com.cyvolio.downloadprovider.vod.protocol.EpisodeResource;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;

final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

	EpisodeItemClickListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The flag is set below before the request is sent, so repeated taps during a switch are
		// dropped here.
		if (activity.mIsChangingEpisode) {
			return;
		}
		// Reported before the null checks, so every accepted tap is counted even when nothing is
		// switched.
		StatReporter3.reportTaskAction(12202, null, null);

		if (activity.mVodPlayerParams == null) {return;}

		PlaySource information = activity.mVodPlayerParams.getPlaySource();
		if (information == null || information.getEpisodes() == null) {return;}

		EpisodeResource episodeResource = activity.getEpisodeResource(position);
		// Tapping the episode that is already playing, or a position with no resource, does
		// nothing further.
		if (episodeResource != null
				&& !episodeResource.url.equals(information.url)) {
			activity.mVodPlayerView.setBottomBarLock(true, activity.mVodPlayerParams);
			activity.mVodPlayerView.hideCenterProgressView();
			activity.mVodPlayerView.dimissVideoSeekBarThumb();
			activity.mVodPlayerView.showCircleLoading(R.string.vod_history_loading);

			activity.mIsChangingEpisode = true;
			activity.mVodPlayerView.hideEpisodeList();
			activity.pausePlayer();

			DownloadRequest downloadRequest = new DownloadRequest();
			downloadRequest.sourceInfo = information.sourceInfo;
			downloadRequest.firstPlay = false;
			downloadRequest.url = episodeResource.url;
			downloadRequest.sourceParam = information.sourceParam;
			downloadRequest.sourceId = information.sourceId;

			CollectionManager.getInstance().requestCrack(new Object(), activity, downloadRequest, activity.mOnCrackCallback);


			// Recording the selected URL and refreshing the adapter lets the list show the new
			// choice at once, before the request answers.
			activity.mSelectedEpisodeUrl = episodeResource.url;
			activity.mEpisodeListAdapter.notifyDataSetChanged();
			new StringBuilder("choose resouce to play:").append(episodeResource.name).append(",url: ").append(episodeResource.url);
		}
	}

}
