/*
 * Groups a reply Handler, the requested task ids, the collected TaskInfo results and a completed
 * flag, which the constructor sets to false.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;

import java.util.ArrayList;

final class TaskRequestHolder {
    
    public Handler handler;
    public ArrayList<Integer> taskIds;
    public boolean completed;
    ArrayList<TaskInfo> tasks;

    final DownloadEngine engine;

    TaskRequestHolder(DownloadEngine dlEngine) {
        this.completed = false;
        this.engine = dlEngine;
    }

}
