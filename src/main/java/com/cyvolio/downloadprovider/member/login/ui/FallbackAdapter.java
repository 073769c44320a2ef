/*
 * An ArrayAdapter over the activity's channels list, which shows each ChannelItem's toString in
 * the platform's one-line text row.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.widget.ArrayAdapter;

import com.cyvolio.downloadprovider.model.ChannelItem;

/**
 * The booked-channel grid's adapter (detail type 0), refreshed when no list adapter is set.
 */
final class FallbackAdapter extends ArrayAdapter<ChannelItem> {

	FallbackAdapter(UserCenterDetailActivity activity) {
		super(activity, android.R.layout.simple_list_item_1, activity.channels);
	}
}
