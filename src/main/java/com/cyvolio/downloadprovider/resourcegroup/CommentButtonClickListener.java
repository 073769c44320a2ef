/*
 * Handles a tap on a resource row's comment button. Users with no join record for the activity's
 * group get showNeedJoinDialog. Others open CommentActivity for the bound resource, and a comment
 * stat is then reported with the group id and group name.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

/**
 * 群成员点击评论按钮 跳转到评论列表页面
 *
 */
final class CommentButtonClickListener implements View.OnClickListener {
    /**
     * The adapter gives access to its ResourceGroupActivity, which supplies groupId, groupInfo and
     * the context for every call below.
     */
    final ResourceGroupAdapter adapter;
    final GroupResource info;

    CommentButtonClickListener(ResourceGroupAdapter adapter, GroupResource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (!GroupManager.getInstance().hasJoinRecord(adapter.activity.groupId)) {
            ResourceGroupActivity.showNeedJoinDialog(adapter.activity);
        } else {
            CommentActivity.startWithResourceInfo(adapter.activity,
                    info);
            StatReporter3.reportResourceComment(adapter.activity.groupId, adapter.activity.groupInfo.groupName);
        }
    }
}
