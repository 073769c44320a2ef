/*
 * Handles the join control of one group row. It first stores the row's holder and group on the
 * fragment as currentHolder and currentGroup. Without a login it shows the fragment's login
 * dialog; otherwise it checks the session and sends the group operation.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;

final class GroupJoinClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final GroupViewHolder2 holder;
	final GroupInfo item;
    /**
     * GroupListAdapter passes 2 here for a group with a join record and 1 otherwise. The value
     * goes on as the second argument of sendGroupOperation.
     */
    final int position;

	GroupJoinClickListener(GroupListAdapter adapter, GroupViewHolder2 holder, GroupInfo item, int position) {
	    this.adapter = adapter;
	    this.holder = holder;
	    this.item = item;
	    this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.fragment.currentHolder = holder;
        adapter.fragment.currentGroup = item;
        if (!LoginManager.getInstance().isLoggedIn()) {
            GroupListFragment.showLoginDialog(adapter.fragment);
        } else {
            long groupId = item.groupId;
            LoginManager.getInstance().checkSession();
            // Join controls in all rows are disabled only when sendGroupOperation returns true.
            if (adapter.fragment.sendGroupOperation(groupId, position, holder)) {
            	adapter.setJoinButtonsEnabled(false);
            }
        }
	}
}
