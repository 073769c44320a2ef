/*
 * Feeds a list from the activity's current play params. Count and rows are read live on each call,
 * so notifyDataSetChanged shows any change to the source's episodes.
 */
package com.cyvolio.downloadprovider.vod;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.vod.protocol.EpisodeResource;

import java.util.List;

/**
 * The player's episode list: one name a row, the selected episode highlighted.
 */
final class EpisodeListAdapter extends BaseAdapter {
	private final VodPlayerActivity activity;

	EpisodeListAdapter(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private List<EpisodeResource> episodes() {
		PlayParams params = activity.mVodPlayerParams;
		// No params or no source gives an empty list rather than an error.
		return params == null || params.getPlaySource() == null ? null : params.getPlaySource().getEpisodes();
	}

	public int getCount() {
		List<EpisodeResource> list = episodes();
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return activity.getEpisodeResource(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		EpisodeResource episode = activity.getEpisodeResource(position);
		// The padding is in raw pixels, not scaled for density.
		view.setPadding(16, 16, 16, 16);
		view.setText(episode == null ? "" : episode.name);
		// The selected episode is matched by url against mSelectedEpisodeUrl. Its row is yellow
		// and every other row white.
		view.setTextColor(episode != null && episode.url.equals(activity.mSelectedEpisodeUrl) ? Color.YELLOW : Color.WHITE);
		return view;
	}
}
