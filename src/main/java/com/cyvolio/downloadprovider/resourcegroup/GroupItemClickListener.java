/*
 * Opens ResourceGroupActivity for the tapped group from the list fragment's activity, then reports
 * a group-view statistic with that group's id and name. Each row gets a new listener bound to its
 * own GroupInfo.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class GroupItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final GroupInfo item;

	GroupItemClickListener(GroupListAdapter adapter, GroupInfo item) {
	    this.adapter = adapter;
	    this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		ResourceGroupActivity.launch(adapter.fragment.mActivity, item);
        StatReporter3.reportGroupView(item.groupId, item.groupName);
	}
}
