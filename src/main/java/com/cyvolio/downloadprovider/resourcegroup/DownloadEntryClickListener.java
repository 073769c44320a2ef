/*
 * Handles a tap on the download entrance of ResourceGroupActivity. It reads the entrance view's
 * new-task state and asks DownloadService to clear new tasks only when a mark is present. It then
 * reports a module click tagged "group" and starts DownloadListActivity with the activity as its
 * context.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class DownloadEntryClickListener implements View.OnClickListener {
    final ResourceGroupActivity activity;

    DownloadEntryClickListener(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // New-task marks are cleared first. The click is reported and the download list opens
        // either way.
        if (activity.downloadEntranceView.hasNewTask()) {
            DownloadService.getInstance().clearNewTasks();
        }
        StatReporter3.reportModuleClick("group");
        DownloadListActivity.start(activity);
    }
}
