/*
 * Turns a download request raised on the promotion list page into a task-creation call on that
 * activity, passing the request's URL and referrer.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.model.TaskCreateInfo;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.core.DownloadRequestCallback;

final class PromotionDownloadCallback extends DownloadRequestCallback {

    final PromotionListActivity activity;

    PromotionDownloadCallback(PromotionListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public final void onDownloadRequest(DownData downData) {
        // The task info pairs the fixed value 37 with the URL and referrer; no second argument is
        // passed.
        TaskCreateInfo taskInfoWrapper = new TaskCreateInfo(37, downData.url, downData.refUrl);
        this.activity.createTask(downData, null, taskInfoWrapper);
    }
}
