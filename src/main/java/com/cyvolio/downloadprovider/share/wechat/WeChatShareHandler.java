/*
 * Handles messages on the manager's handler. Each ShareRetryTask is resent on a new
 * ShareVerifyThread until its retry count runs out. Other payloads, such as the Boolean success
 * flag, are ignored.
 */
package com.cyvolio.downloadprovider.share.wechat;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.display.ApkInfoLoader;

final class WeChatShareHandler extends Handler {
    final WeChatShareManager manager;

    WeChatShareHandler(WeChatShareManager weChatShareManager) {
        super();
        this.manager = weChatShareManager;
    }

    /**
     * Resends a failed statistics report, up to a limited number of retries.
     */
    @Override
    public final void handleMessage(Message message) {
        Object payload = message.obj;
        if (payload instanceof ShareRetryTask) {
            ShareRetryTask shareRetryTask = (ShareRetryTask) payload;
            // Counts start at 0 and a resend happens while the count is 0 through 5, so a task is
            // retried at most six times after its first attempt.
            if (shareRetryTask != null && shareRetryTask.retryCount <= 5) {
                shareRetryTask.retryCount++;
                String versionName = ApkInfoLoader.getVersionName(this.manager.context, this.manager.context.getPackageName());
                // Each resend gets a fresh reporter wired to the same handler, so a further
                // failure comes back here.
                ShareStatReporter shareStatReporter = new ShareStatReporter();
                shareStatReporter.handler = this.manager.handler;
                shareStatReporter.version = versionName;
                new ShareVerifyThread(shareStatReporter, shareRetryTask, "http://stat1.example/cgi-bin/wx_share", "http://stat2.example/cgi-bin/wx_share").start();
            }
        }
    }
}
