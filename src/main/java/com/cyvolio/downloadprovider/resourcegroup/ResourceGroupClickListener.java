/*
 * Dispatches clicks from ResourceGroupActivity's views by view id: back, refresh, opening the
 * download list, and two join controls. Both join paths need a logged-in user and call
 * checkSession before ResourceGroupActivity.operateGroup. Without a login, both show the
 * activity's login dialog. Unknown ids are ignored.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class ResourceGroupClickListener implements View.OnClickListener {
    final ResourceGroupActivity activity;

	ResourceGroupClickListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                activity.goBack();
                break;
            case R.id.refreshBtn:
                // Refresh always hides the error view and empties resourceList first, so the
                // reload starts from an empty list.
                ResourceGroupActivity.hideErrorView(activity);
                activity.resourceList.clear();
                // With shouldFetchInfo false, a positive groupId reloads the group info, while 0
                // or a negative id shows the error view. With it true, the resources are reloaded
                // instead.
                if (!activity.shouldFetchInfo) {
                    if (activity.groupId > 0) {
                        activity.showLoading();
                        ResourceGroupActivity.reloadGroupInfo(activity, activity.groupId);
                    } else {
                        activity.showError();
                    }
                } else {
                    activity.showLoading();
                    ResourceGroupActivity.reloadResources(activity);
                }
                break;
            case R.id.titlebar_right:
                DownloadListActivity.start(activity);
                break;
            case R.id.join_ok_layout: {
            	if (LoginManager.getInstance().isLoggedIn()) {
                    // The operation code follows the join record: 2 when the user already has one,
                    // 1 otherwise.
                    int state = GroupManager.getInstance().hasJoinRecord(activity.groupId)
                            ? 2 : 1;
                    long groupId = activity.groupId;
                    LoginManager.getInstance().checkSession();
                    ResourceGroupActivity.operateGroup(activity, groupId, state);
                } else {
                    activity.showLoginDialog();
                }
                break;
            }
            case R.id.titlebar_right_join_iv: {
                if (LoginManager.getInstance().isLoggedIn()) {
                    long groupId = activity.groupId;
                    LoginManager.getInstance().checkSession();
                    // The title-bar icon always passes 1, whatever the join record. It then
                    // reports a top-join statistic that reads activity.groupInfo, so groupInfo
                    // must be set by then.
                    ResourceGroupActivity.operateGroup(activity, groupId, 1);
                    //还要发送一个统计：
                    StatReporter3.reportResourceTopJoin(activity.groupId, activity.groupInfo.groupName);
                } else {
                    activity.showLoginDialog();
                }
                break;
            }
            default:
                break;
        }
	}
}
