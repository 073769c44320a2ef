/*
 * Reacts to a pull-down on a CloudVodList: ignored in edit mode, otherwise fetches the video list
 * or rebuilds it depending on canLoadMore.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvolio.downloadprovider.frame.cloud.PageInitCallback;

final class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CloudVodList vodList;

    PullDownRefreshListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!this.vodList.editMode) {
            // With canLoadMore set it calls obtainVideoList with true; otherwise initVodList
            // rebuilds the list with no callback.
            if (this.vodList.canLoadMore) {
                CloudVodList.obtainVideoList(this.vodList, true);
            } else {
                this.vodList.initVodList((PageInitCallback) null);
            }
        }
    }

    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
