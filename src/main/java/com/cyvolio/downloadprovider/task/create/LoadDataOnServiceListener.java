/*
 * Service callback that makes the file explorer load its data from the intent that started it once
 * the download service reports ready. This makes loading wait for the service.
 */
package com.cyvolio.downloadprovider.task.create;

import com.cyvolio.downloadprovider.service.DownloadCallback;
import com.cyvolio.downloadprovider.service.DownloadService;

final class LoadDataOnServiceListener implements DownloadCallback {
    final BtFileExplorerActivity activity;

    LoadDataOnServiceListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void onServiceReady(DownloadService service) {
        this.activity.loadData(this.activity.getIntent());
    }
}
