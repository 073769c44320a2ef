package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

/**
 * 群成员点击资源Item跳转到评论列表页面
 *
 */
final class CommentClickListener implements View.OnClickListener {

    final ResourceGroupAdapter adapter;
    final GroupResource info;

    CommentClickListener(ResourceGroupAdapter adapter, GroupResource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // Users without a join record for the group go to showNeedJoinDialog instead. The comment stat is
        // reported only when the comment page actually opens.
        if (!GroupManager.getInstance().hasJoinRecord(adapter.activity.groupId)) {
            ResourceGroupActivity.showNeedJoinDialog(adapter.activity);
        } else {
            CommentActivity.startWithResourceInfo(adapter.activity, info);
            StatReporter3.reportResourceComment(adapter.activity.groupId, adapter.activity.groupInfo.groupName);
        }
    }
}
