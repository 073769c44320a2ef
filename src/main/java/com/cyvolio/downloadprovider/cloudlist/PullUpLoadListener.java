package com.cyvolio.downloadprovider.cloudlist;

import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.k;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;

final class PullUpLoadListener implements k {
    final CloudVodList vodList;

    PullUpLoadListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    /**
     * Loads the next page only while more data exists and refreshState is idle, so repeated
     * pull-ups during a fetch send no extra request.
     */
    public final void a() {
        if (!this.vodList.noMoreData && this.vodList.refreshState == CloudRefreshState.idle) {
            this.vodList.refreshView.a(j.PULL_FROM_END);
            this.vodList.refreshView.o();
            CloudVodList.obtainVideoList(this.vodList, false);
        }
    }
}
