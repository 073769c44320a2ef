package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

/**
 * 群成员/群主长按资源Item的监听
 *
 */
final class ItemLongClickListener implements View.OnLongClickListener {

    final ResourceGroupAdapter adapter;
    final GroupResource info;

    ItemLongClickListener(ResourceGroupAdapter adapter, GroupResource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Only members and the group owner (user id equal to groupInfo.groupHostId) reach
        // showDeleteDialog. Returning true consumes every long press, including ignored ones.
        if (GroupManager.getInstance().isMember(adapter.activity.groupId)
                || LoginManager.getInstance().getUserId() == adapter.activity.groupInfo.groupHostId) {
            ResourceGroupActivity.showDeleteDialog(adapter.activity, info);
        }
        return true;
    }
}
