/*
 * Ties the file list to intent lifecycle events: on resume the activity's view state is updated,
 * on pause the file list is reloaded, and each then defers to the base IntentCallbacks handling.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.Intent;

import com.cyvolio.downloadprovider.util.IntentCallbacks;

/**
 * 文件列表界面的Intent回调
 */
final class FileListActivityCallback extends IntentCallbacks {
    final PCTransferFileListActivity activity;

    FileListActivityCallback(PCTransferFileListActivity pcTransferFileListActivity) {
        activity = pcTransferFileListActivity;
    }

    @Override
    public final void onIntentResumed(Intent intent) {

        activity.updateViewState();
        super.onIntentResumed(intent);
    }

    @Override
    public final void onIntentPaused(Intent intent) {
        activity.refreshFileList();
        super.onIntentPaused(intent);
    }
}
