/*
 * Runs on the thread of the Looper it was created on and turns download service notifications into
 * badge refreshes for one controller. The three listed event codes trigger an animated refresh.
 * While an animation is running, it instead queues one delayed retry, which refreshes without
 * animation once the animation has ended.
 */
package com.cyvolio.downloadprovider.frame.download;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {
    /**
     * Private message code for the delayed retry.
     */
    private static final int MESSAGE_DELAY_BADGE_ANIMATION = 942910;
    /**
     * Weak, so queued messages do not keep the controller alive; if it has been collected, every
     * message is ignored.
     */
    private WeakReference<DownloadEntranceController> controllerRef;

    public RefreshHandler(DownloadEntranceController controller) {
        this.controllerRef = new WeakReference<DownloadEntranceController>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        DownloadEntranceController controller = this.controllerRef.get();
        if (controller != null) {
            switch (msg.what) {
                case 100:
                case 108:
                case 114:
                    // 动画进行中时稍后再刷新
                    if (controller.entranceView.isAnimating()) {
                        // Any earlier pending retry is removed first, so at most one is queued; it
                        // is checked again every 200 ms until the animation ends.
                        removeMessages(MESSAGE_DELAY_BADGE_ANIMATION);
                        sendEmptyMessageDelayed(MESSAGE_DELAY_BADGE_ANIMATION, 200);
                        return;
                    }
                    controller.refreshBadge(true);
                    return;
                case MESSAGE_DELAY_BADGE_ANIMATION:
                    if (controller.entranceView.isAnimating()) {
                        removeMessages(MESSAGE_DELAY_BADGE_ANIMATION);
                        sendEmptyMessageDelayed(MESSAGE_DELAY_BADGE_ANIMATION, 200);
                        return;
                    }
                    controller.refreshBadge(false);
                    return;
                default:
                    return;
            }
        }
    }
}
