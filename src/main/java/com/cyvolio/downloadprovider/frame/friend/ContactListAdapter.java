/*
 * Turns the friend list activity's friendItems into rows. It reads that list on every call, so
 * changing the list and calling notifyDataSetChanged redraws the rows with the new names and
 * counts.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The friend list's rows: the contact's name and the level of its resource count.
 */
final class ContactListAdapter extends BaseAdapter {
	final FriendListActivity activity;

	ContactListAdapter(FriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.friendItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.friendItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and both of its texts are overwritten below.
			convertView = activity.getLayoutInflater().inflate(R.layout.friend_list_item, parent, false);
		}
		FriendItem item = activity.friendItems.get(position);
		((TextView) convertView.findViewById(R.id.friend_name_tv)).setText(item.name);
		((TextView) convertView.findViewById(R.id.friend_res_tv))
				.setText(FriendListActivity.getResourceLevelText(activity, item.resourceCount));
		return convertView;
	}
}
