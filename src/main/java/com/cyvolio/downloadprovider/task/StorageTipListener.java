/*
 * Shows or hides the fragment's storage view as the task list scrolls: it is shown again when
 * scrolling stops, and hidden during touch scroll or fling only when the current list is longer
 * than one page.
 */
package com.cyvolio.downloadprovider.task;

import android.widget.AbsListView.OnScrollListener;

import com.cyvolio.downloadprovider.task.view.OnScrollStateListener;

/**
 * Collected from DownloadListFragment
 */
final class StorageTipListener implements OnScrollStateListener {
    final DownloadListFragment fragment;

    StorageTipListener(DownloadListFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onScrollState(int state) {
        switch (state) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                fragment.showStorageView();
            }
            break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING: {
                // An mCurrentView of 1 checks the finished list's page flag; any other value
                // checks the other-tasks list's flag.
                if (1 == fragment.mCurrentView){
                    if (fragment.mIsFinisheLVOverOnePage){
                        fragment.dismissStrorageView();
                    }
                }else {
                    if (fragment.mIsOtherLVOverOnePage){
                        fragment.dismissStrorageView();
                    }
                }
            }
            break;

            default:
                break;
        }
    }

}
