/*
 * Holds the icon, title and type views of one suggestion row so RecommendAdapter can reuse them.
 * Adapters build it through the package constructor, whose byte argument is ignored.
 */
package com.cyvolio.downloadprovider.search;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索列表视图持有者模型
 * 
 */
final class RecommendViewHolder {
	public ImageView icon;
	public TextView titleView;
	public TextView typeView;

	final SearchIndexActivity activity;

	private RecommendViewHolder (SearchIndexActivity activity) {
		this.activity = activity;
	}

	RecommendViewHolder(SearchIndexActivity searchIndexActivity, byte b) {
		this(searchIndexActivity);
	}
}
