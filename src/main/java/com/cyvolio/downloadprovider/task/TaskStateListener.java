/*
 * Passes each task progress callback, with the task, the progress int and the long value, straight
 * to the fragment's three-argument onTaskStateChanged.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.service.TaskProgressListener;

/**
 * Collected from DownloadListFragment
 */
final class TaskStateListener implements TaskProgressListener {
    final DownloadListFragment fragment;

    TaskStateListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskProgress(TaskInfo task, int progress, long val) {
        fragment.onTaskStateChanged(task, progress, val);
    }

}
