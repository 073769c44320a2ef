/*
 * Holds the client's list of remote tasks and merges each fresh list from the device into it.
 * Cached RemoteTaskInfo objects, with their nested progress, counters and subtasks, are updated in
 * place rather than replaced. All access to the list and the enabled flag is serialised on the
 * static TAG string, so one lock is shared by every instance. The cache starts disabled:
 * mergeTasks and clearTasks do nothing until enable is called, and disable turns it off again and
 * empties the list. getTasks returns the live list, so a caller that iterates it outside the lock
 * can see it change.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.os.Handler;

import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;
import com.cyvolio.downloadprovider.remote.task.SubTask;
import com.cyvolio.downloadprovider.remote.task.TaskCounters;
import com.cyvolio.downloadprovider.remote.task.TaskProgress;

import java.util.ArrayList;
import java.util.List;

class TaskCache {
    private static final String TAG = TaskCache.class.getSimpleName();
    /**
     * Gates every write except disable; reads through getTaskAt and findTaskById work in either
     * state.
     */
    private boolean enabled = false;
    private Handler handler = null;

    private final ArrayList<RemoteTaskInfo> taskList = new ArrayList();

    /**
     * Returns null for a negative index or for one at or past the end. For example, index 3 on a
     * list of 3 gives null.
     */
    final RemoteTaskInfo getTaskAt(int index) {
        synchronized (TAG) {
            ArrayList<RemoteTaskInfo> tasks = getTasks();
            if (index >= 0) {
                if (index < tasks.size()) {
                    RemoteTaskInfo remoteTaskInfo = (RemoteTaskInfo) tasks.get(index);
                    return remoteTaskInfo;
                }
            }
            return null;
        }
    }

    /**
     * Linear scan that returns the first task with this id, or null when none matches.
     */
    final RemoteTaskInfo findTaskById(long taskId) {
        synchronized (TAG) {
            ArrayList<RemoteTaskInfo> tasks = getTasks();
            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                RemoteTaskInfo task = (RemoteTaskInfo) tasks.get(i);
                if (task.taskId == taskId) {
                    return task;
                }
            }
            return null;
        }
    }

    final void enable() {
        synchronized (TAG) {
            this.enabled = true;
        }
    }

    final void setHandler(Handler handler) {
        this.handler = handler;
    }

    // Updates cached tasks in place, drops those missing from the new list and appends the rest.
    final void mergeTasks(List<RemoteTaskInfo> taskList) {
        int reducedCount;
        synchronized (TAG) {
            // While disabled, the incoming list is ignored entirely and is not modified.
            if (this.enabled) {
                ArrayList<RemoteTaskInfo> cachedTasks = getTasks();
                // A null list empties the cache. An empty non-null list with a non-empty cache
                // goes through the merge below, and every cached task is removed.
                if (taskList == null) {
                    cachedTasks.clear();
                } else if (cachedTasks.isEmpty()) {
                    if (!taskList.isEmpty()) {
                        cachedTasks.addAll(taskList);
                    }
                } else {
                    // Worked example: cache [1, 2, 3] and incoming [2, 4]. Task 1 finds no match
                    // and is removed, task 2 is matched and updated, task 3 is removed, and 4 is
                    // left over and appended, giving [2, 4].
                    int oldCount = cachedTasks.size();
                    int i = 0;
                    int newCount = taskList.size();
                    while (i < oldCount) {
                        boolean found = false;
                        RemoteTaskInfo remoteTaskInfo = (RemoteTaskInfo) cachedTasks.get(i);
                        int j = 0;
                        // Matching is by taskId only. Each incoming entry is removed when it
                        // matches, so it pairs with at most one cached task, and whatever remains
                        // after the loop counts as new.
                        while (j < newCount) {
                            RemoteTaskInfo newRemoteTaskInfo = (RemoteTaskInfo) taskList.get(j);
                            if (newRemoteTaskInfo.taskId != remoteTaskInfo.taskId) {
                                j++;
                            } else {
                                int reducedNewCount;
                                // A cached task that is not operable is kept as it is. Its
                                // matching incoming entry is still consumed, so it is neither
                                // copied in nor appended.
                                if (remoteTaskInfo.isOperable) {
                                    RemoteTaskInfo taskInfo = newRemoteTaskInfo;
                                    if (taskInfo != null) {
                                        remoteTaskInfo.taskId = taskInfo.taskId;
                                        remoteTaskInfo.type = taskInfo.type;
                                        remoteTaskInfo.name = taskInfo.name;
                                        remoteTaskInfo.path = taskInfo.path;
                                        remoteTaskInfo.url = taskInfo.url;
                                        remoteTaskInfo.totalSize = taskInfo.totalSize;
                                        remoteTaskInfo.status = taskInfo.status;
                                        remoteTaskInfo.progress = taskInfo.progress;
                                        remoteTaskInfo.speed = taskInfo.speed;
                                        remoteTaskInfo.downloadedBytes = taskInfo.downloadedBytes;
                                        remoteTaskInfo.lastDownloadedBytes = taskInfo.lastDownloadedBytes;
                                        remoteTaskInfo.elapsedTime = taskInfo.elapsedTime;
                                        remoteTaskInfo.startTime = taskInfo.startTime;
                                        remoteTaskInfo.priority = taskInfo.priority;
                                        // Each nested object follows one rule. A null incoming
                                        // value clears the cached one, a null cached value adopts
                                        // the incoming object, and when both exist the fields are
                                        // copied across.
                                        if (taskInfo.highSpeedInfo == null) {
                                            remoteTaskInfo.highSpeedInfo = null;
                                        } else if (remoteTaskInfo.highSpeedInfo == null) {
                                            remoteTaskInfo.highSpeedInfo = taskInfo.highSpeedInfo;
                                        } else {
                                            TaskProgress fromProgress = remoteTaskInfo.highSpeedInfo;
                                            TaskProgress toProgress = taskInfo.highSpeedInfo;
                                            if (toProgress != null) {
                                                fromProgress.state = toProgress.state;
                                                fromProgress.acceleratedSize = toProgress.acceleratedSize;
                                                fromProgress.accelerateSpeed = toProgress.accelerateSpeed;
                                                fromProgress.peerCount = toProgress.peerCount;
                                                fromProgress.usableState = toProgress.usableState;
                                                fromProgress.uploadCount = toProgress.uploadCount;
                                            }
                                        }
                                        if (taskInfo.offlineInfo == null) {
                                            remoteTaskInfo.offlineInfo = null;
                                        } else if (remoteTaskInfo.offlineInfo == null) {
                                            remoteTaskInfo.offlineInfo = taskInfo.offlineInfo;
                                        } else {
                                            TaskCounters fromCounters = remoteTaskInfo.offlineInfo;
                                            TaskCounters toCounters = taskInfo.offlineInfo;
                                            if (toCounters != null) {
                                                fromCounters.state = toCounters.state;
                                                fromCounters.accelerateSpeed = toCounters.accelerateSpeed;
                                                fromCounters.acceleratedSize = toCounters.acceleratedSize;
                                                fromCounters.failedCount = toCounters.failedCount;
                                                fromCounters.waitingCount = toCounters.waitingCount;
                                                fromCounters.pausedCount = toCounters.pausedCount;
                                            }
                                        }
                                        if (taskInfo.subTasks == null) {
                                            remoteTaskInfo.subTasks = null;
                                        } else if (remoteTaskInfo.subTasks == null) {
                                            remoteTaskInfo.subTasks = taskInfo.subTasks;
                                        } else {
                                            // Subtasks are merged the same way as tasks, matched
                                            // by id. Unmatched old subtasks are removed, matched
                                            // ones are updated, and the incoming leftovers are
                                            // appended.
                                            int oldSubCount = remoteTaskInfo.subTasks.size();
                                            int k = 0;
                                            int newSubCount = taskInfo.subTasks.size();
                                            while (k < oldSubCount) {
                                                boolean foundSub = false;
                                                SubTask oldSubTask = (SubTask) remoteTaskInfo.subTasks.get(k);
                                                int l = 0;
                                                while (l < newSubCount) {
                                                    SubTask newSubTask = (SubTask) taskInfo.subTasks.get(l);
                                                    if (newSubTask.id != oldSubTask.id) {
                                                        l++;
                                                    } else {
                                                        if (!(newSubTask == null || oldSubTask.id != newSubTask.id)) {
                                                            oldSubTask.id = newSubTask.id;
                                                            oldSubTask.name = newSubTask.name;
                                                            oldSubTask.path = newSubTask.path;
                                                            oldSubTask.size = newSubTask.size;
                                                            oldSubTask.downloadedSize = newSubTask.downloadedSize;
                                                            oldSubTask.status = newSubTask.status;
                                                            oldSubTask.errorCode = newSubTask.errorCode;
                                                        }
                                                        newSubCount--;
                                                        // Removing the matched subtask from the incoming
                                                        // list changes the caller's object, and leaves only
                                                        // unmatched subtasks for the addAll below.
                                                        taskInfo.subTasks.remove(l);
                                                        foundSub = true;
                                                        break;
                                                    }
                                                }
                                                if (!foundSub) {
                                                    remoteTaskInfo.subTasks.remove(k);
                                                    reducedCount = oldSubCount - 1;
                                                    // Going back one index after a removal makes the
                                                    // next pass read the element that shifted into this
                                                    // slot.
                                                    k--;
                                                    oldSubCount = reducedCount;
                                                }
                                                k++;
                                            }
                                            remoteTaskInfo.subTasks.addAll(taskInfo.subTasks);
                                        }
                                    }
                                }
                                reducedNewCount = newCount - 1;
                                // This changes the caller's list. When the merge ends, it holds
                                // only the tasks that were not already cached.
                                taskList.remove(j);
                                newCount = reducedNewCount;
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            reducedCount = oldCount - 1;
                            cachedTasks.remove(i);
                            oldCount = reducedCount;
                            // Going back one index means the task that moved into position i is
                            // still checked.
                            i--;
                        }
                        i++;
                    }
                    // Appends the remaining incoming tasks, which are the ones with no cached
                    // counterpart.
                    cachedTasks.addAll(taskList);
                }
            }
        }
    }

    /**
     * Clears the list only on the switch from enabled to disabled; a second call does nothing.
     */
    final void disable() {
        synchronized (TAG) {
            if (this.enabled) {
                this.enabled = false;
                this.taskList.clear();
            }
        }
    }

    /**
     * Returns the cache's own list, not a copy, so changes made through it change the cache.
     */
    final ArrayList<RemoteTaskInfo> getTasks() {
        ArrayList<RemoteTaskInfo> tasks;
        synchronized (TAG) {
            tasks = this.taskList;
        }
        return tasks;
    }

    /**
     * Does nothing while disabled.
     */
    final void clearTasks() {
        synchronized (TAG) {
            if (this.enabled) {
                getTasks().clear();
            }
        }
    }

    final void releaseHandler() {
        this.handler = null;
    }
}
