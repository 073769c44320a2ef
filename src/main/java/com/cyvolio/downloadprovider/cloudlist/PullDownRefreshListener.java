package com.cyvolio.downloadprovider.cloudlist;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.n;
import com.cyvolio.downloadprovider.frame.cloud.PageInitCallback;

final class PullDownRefreshListener implements n<ListView> {
    final CloudVodList vodList;

    PullDownRefreshListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    /**
     * Does nothing in edit mode. If canLoadMore is set it fetches as a refresh; otherwise it
     * reinitializes the list with no callback.
     */
    public final void a() {
        if (!this.vodList.editing) {
            if (this.vodList.canLoadMore) {
                CloudVodList.obtainVideoList(this.vodList, true);
            } else {
                this.vodList.initVodList((PageInitCallback) null);
            }
        }
    }

    public final void b() {
    }
}
