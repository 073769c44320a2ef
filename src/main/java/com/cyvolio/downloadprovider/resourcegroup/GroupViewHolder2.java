/*
 * Caches the views of one group-list row. GroupListAdapter fills these fields once when it
 * inflates a row, stores the holder as the row's tag and reads it back on recycling.
 * GroupListFragment.showJoinedState and showNotJoinedState receive it.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder2 {
    final GroupListFragment fragment;

	GroupViewHolder2(GroupListFragment fragment) {
	    this.fragment = fragment;
	}
	
	public View itemLayout;
	public ImageView icon;
	public View joinLayout;
	public View joinButton;
	public View progressBar;
	public ImageView addIcon;
	public TextView okText;
	public TextView nameText;
	public TextView resourceNumText;
	public TextView memberNumText;
	public TextView sloganText;
	public ImageView lineView;
}
