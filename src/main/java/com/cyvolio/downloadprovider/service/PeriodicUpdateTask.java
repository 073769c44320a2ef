/*
 * A Runnable that refreshes downloading tasks and network state, then posts itself again on the
 * engine handler. This forms a polling loop that continues while engine.periodicTask is non-null.
 */
package com.cyvolio.downloadprovider.service;

// 定时更新任务状态
public final class PeriodicUpdateTask implements Runnable {

    final DownloadEngine engine;

    public PeriodicUpdateTask(DownloadEngine dlEngine) {
        this.engine = dlEngine;
    }

    @Override
    public final void run() { // 在异步线程中执行
        // Exceptions are only printed, so the rescheduling below still happens.
        try {
            DownloadEngine.updateDownloadingTasks(this.engine);
            DownloadEngine.checkNetworkState(this.engine);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发一次延迟任务
        if (null != this.engine.periodicTask) {
            // Drops any pending post of engine.periodicTask before this run is posted again.
            this.engine.engineHandler.removeCallbacks(this.engine.periodicTask);
            DownloadEngine dlEngine = this.engine;
            // While updates are suspended, the next run comes after 120000 ms (two minutes);
            // otherwise it comes after 1500 ms.
            boolean longInterval = this.engine.updatesSuspended;
            PeriodicUpdateTask peridUpdTask = this;
            if (longInterval) {
                dlEngine.engineHandler.postDelayed(peridUpdTask, 120000L);
            } else {
                dlEngine.engineHandler.postDelayed(peridUpdTask, 1500L);
            }
        }
    }

}
