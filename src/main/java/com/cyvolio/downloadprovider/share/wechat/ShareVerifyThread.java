/*
 * Makes one delivery attempt of a statistics report on a background thread. It posts the task's
 * content to two URLs in turn. The attempt succeeds only when both reply HTTP 200 and both bodies
 * carry a "statu" of 0. On success it sends Boolean true to the reporter's handler; any other
 * outcome, including an exception, sends the task back through scheduleRetry.
 */
package com.cyvolio.downloadprovider.share.wechat;

import android.os.Message;

import org.apache.http.HttpResponse;

public final class ShareVerifyThread extends Thread {
    final ShareStatReporter reporter;
    private ShareRetryTask task;
    private String firstUrl;
    private String secondUrl;

    public ShareVerifyThread(ShareStatReporter shareStatReporter, ShareRetryTask shareRetryTask, String firstServerUrl, String secondServerUrl) {
        super();
        this.reporter = shareStatReporter;
        this.task = shareRetryTask;
        this.firstUrl = firstServerUrl;
        this.secondUrl = secondServerUrl;
    }

    /**
     * Posts the report to both servers; on any failure the task is handed back for a retry.
     */
    @Override
    public final void run() {
        try {
            String content = this.task.content;
            // The second post starts only after the first returns; an exception from either one
            // lands in the catch below and triggers a retry.
            HttpResponse firstResponse = ShareStatReporter.post(this.firstUrl, content);
            HttpResponse secondResponse = ShareStatReporter.post(this.secondUrl, content);
            int firstStatusCode = firstResponse.getStatusLine().getStatusCode();
            int secondStatusCode = secondResponse.getStatusLine().getStatusCode();
            StringBuilder stringBuilder = new StringBuilder("responseCode1=");
            stringBuilder.append(firstStatusCode);
            stringBuilder = new StringBuilder("responseCode2=");
            stringBuilder.append(secondStatusCode);
            if (200 == firstStatusCode && 200 == secondStatusCode) {
                int firstStatus = ShareStatReporter.parseStatus(firstResponse);
                int secondStatus = ShareStatReporter.parseStatus(secondResponse);
                // A reply body that is not valid JSON throws inside parseStatus, and that is
                // treated as a failure like any other.
                if (firstStatus == 0 && secondStatus == 0) {
                    // The success message carries Boolean true, which WeChatShareHandler ignores
                    // because it acts only on ShareRetryTask payloads.
                    Message message = this.reporter.handler.obtainMessage();
                    message.obj = Boolean.valueOf(true);
                    message.sendToTarget();
                } else {
                    this.reporter.scheduleRetry(this.task);
                }
            } else {
                this.reporter.scheduleRetry(this.task);
            }
        } catch (Exception e) {
            this.reporter.scheduleRetry(this.task);
        }
    }
}
