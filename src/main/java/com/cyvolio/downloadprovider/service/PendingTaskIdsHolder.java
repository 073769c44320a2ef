/*
 * Pairs a Handler with a list of task ids for one DownloadEngine; it holds data only.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;

import java.util.ArrayList;

final class PendingTaskIdsHolder {
    
    public Handler handler;
    public ArrayList<Integer> taskIds;

    final DownloadEngine engine;

    PendingTaskIdsHolder(DownloadEngine dlEngine) {
        this.engine = dlEngine;
    }

}
