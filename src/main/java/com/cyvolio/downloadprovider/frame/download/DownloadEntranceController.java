/*
 * Keeps the download entrance badge in step with DownloadService. register hooks one
 * RefreshHandler into the task count and task state notifications, refreshBadge chooses between a
 * count, a new-task dot or nothing, and unregister detaches the handler and drops its queued
 * messages. CloudFragment calls register in onResume and unregister in onPause.
 */
package com.cyvolio.downloadprovider.frame.download;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.service.DownloadCallback;
import com.cyvolio.downloadprovider.service.DownloadService;

/**
 * 下载入口图标统一处理控制类
 */
public final class DownloadEntranceController {
    /**
     * Read by RefreshHandler to check whether a badge animation is running.
     */
    DownloadEntranceView entranceView;
    private RefreshHandler refreshHandler;

    public DownloadEntranceController(DownloadEntranceView view) {
        this.entranceView = view;
    }

    /**
     * While the download service is absent, registers once it is ready. The handler is created
     * once and reused, so unregister() removes the same instance that was registered.
     */
    public final void register() {
        if (DownloadService.getInstance() == null) {
            DownloadService.requestInstance(new DownloadCallback() {
                @Override
                public void onServiceReady(DownloadService service) {
                    register();
                }
            });
            return;
        }
        if (refreshHandler == null) {
            this.refreshHandler = new RefreshHandler(this);
        }
        // Draws the current counts at once without animation, before any notification arrives.
        refreshBadge(false);
        DownloadService.getInstance().registerTaskCountHandler(this.refreshHandler);
        DownloadService.getInstance().registerTaskStateHandler(this.refreshHandler);
    }

    /**
     * Does nothing while there is no service. A running count above 0 wins: for example, 2 running
     * and 5 unread shows the count 2 and hides the dot. With 0 running and 5 unread only the dot
     * shows, and with none of either both are hidden.
     */
    public final void refreshBadge(boolean animation) {
        if (DownloadService.getInstance() == null) {
            return;
        }
        int downloadingCount = DownloadService.getInstance().getRunningTaskCount();
        if (downloadingCount > 0) {
            if (animation) {
                this.entranceView.showCountAnimated(downloadingCount);
            } else {
                entranceView.showCount(downloadingCount);
            }
            this.entranceView.countView.setVisibility(View.VISIBLE);
            this.entranceView.newTaskDot.setVisibility(View.INVISIBLE);
        } else if (DownloadService.getInstance().getUnreadTaskCount() > 0) {
            this.entranceView.newTaskDot.setVisibility(View.VISIBLE);
            this.entranceView.countView.setVisibility(View.INVISIBLE);
        } else {
            this.entranceView.countView.setVisibility(View.INVISIBLE);
            this.entranceView.newTaskDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clearing the handler's queue also removes any delayed badge retry, so nothing fires after
     * pause. The animation is stopped even if register never created a handler.
     */
    public final void unregister() {
        if (this.refreshHandler != null) {
            if (DownloadService.getInstance() != null) {
                DownloadService.getInstance().unregisterTaskCountHandler(this.refreshHandler);
                DownloadService.getInstance().unregisterTaskStateHandler(this.refreshHandler);
            }
            this.refreshHandler.removeCallbacksAndMessages(null);
        }
        entranceView.stopAnimation();
    }
}
