/*
 * Handles page selection between the task list views. It updates the fragment's current view and
 * title, rebuilds and notifies the list, and updates the option title and the network tip. It then
 * marks tasks as seen in the download service and reports the seen state.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;
import com.cyvolio.downloadprovider.service.DownloadService;

/**
 * Collected from DownloadListFragment
 */
final class ViewSwitchListener implements PageSelectCallback {

    final DownloadListFragment fragment;

    ViewSwitchListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Switches the list to the given view and refreshes it.
     */
    @Override
    public final void onPageSelected(int position) {
        // Reselecting the current page does nothing, so nothing is rebuilt or marked seen.
        if (fragment.mCurrentView == position) {
            return; // return if it switch to self
        }

        // Runs before mCurrentView is reassigned, so this call still finds the previous view in
        // the field.
        fragment.handleTitleBarBySwitchView(position);
        fragment.mCurrentView = position;

        // The list is rebuilt for the new view before the change is notified.
        fragment.updateTasksToListView(-1, false);
        fragment.notifyTaskListChanged(true, -1, false, -1);
        fragment.handleOptionTitleBySwitch(position);

        fragment.handleNetDisableTipBySwitch(position);
        fragment.bNeedUpdateTaskSeen = true;

        // The seen mark is skipped when no DownloadService instance exists, but updateTaskSeenToDe
        // still runs.
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().markTaskSeen(1);
        }

        fragment.updateTaskSeenToDe(false);
    }
}
