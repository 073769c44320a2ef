/*
 * Loads more cloud videos when the last row becomes visible, unless noMoreData is set or
 * refreshState is not idle.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;

final class PullUpLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CloudVodList vodList;

    PullUpLoadListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    public final void onLastItemVisible() {
        if (!this.vodList.noMoreData && this.vodList.refreshState == CloudRefreshState.idle) {
            // Pull-from-end mode puts the loading indicator at the bottom; OnObtainVideoList
            // restores pull-from-start on success.
            this.vodList.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.vodList.refreshView.setRefreshing();
            CloudVodList.obtainVideoList(this.vodList, false);
        }
    }
}
