/*
 * Adapts the task item view callbacks to DownloadListFragment methods with a one-to-one forward.
 * The two boolean queries return whatever the fragment methods they call return, and clicks and
 * long clicks pass the view and task through unchanged.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.view.TaskItemViewListener;

/**
 * Collected from DownloadListFragment
 */
final class TaskItemActionListener implements TaskItemViewListener {
    final DownloadListFragment fragment;

    TaskItemActionListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemPrimaryClick(View view, TaskInfo task) {
        fragment.onOperateBtnClick(view, task);
    }

    @Override
    public boolean canSelectPosition(int position) {
        // The answer for a position is the result of isUserPayForHighSpeedChannel for that
        // position.
        return fragment.isUserPayForHighSpeedChannel(position);
    }

    @Override
    public boolean canSelectTask(TaskInfo info) {
        // The answer for a task is the result of startVodPlay for that task.
        return fragment.startVodPlay(info);
    }

    @Override
    public void onItemSecondaryClick(View view, TaskInfo task) {
        fragment.onTaskPanelClick(view, task);
    }

    @Override
    public void onItemLongClick(View view, TaskInfo task) {
        fragment.onTaskPanelLongClick(view, task);
    }

}
