/*
 * Reacts to login status changes for the search activity. When the second status value is 0, it
 * sends group operation 0 for the group in the activity's static groupInfo, stores the returned id
 * in pendingTaskId and sets sNeedRefresh.
 */
package com.cyvolio.downloadprovider.web;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupHelper;

final class SearchLoginListener implements StatusListener {
    final SearchResultBrowserActivity activity;

    SearchLoginListener(SearchResultBrowserActivity browseractivity) {
        activity = browseractivity;
    }

    @Override
    public final void onStatusChanged(int i, int j) {
        if (j == 0) {
            // Relies on groupInfo already being set, as the 1044 message does before it sends the
            // user to login.
            long groupId = SearchResultBrowserActivity.groupInfo.getId();
            LoginManager.getInstance().getUserId();
            activity.pendingTaskId = ResourceGroupHelper.operateGroup(groupId, 0, activity.mHandler);
            SearchResultBrowserActivity.sNeedRefresh = true;
        }
    }
}
