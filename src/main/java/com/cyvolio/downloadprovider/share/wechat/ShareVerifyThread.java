package com.cyvolio.downloadprovider.share.wechat;

import android.os.Message;

import org.apache.http.HttpResponse;

public final class ShareVerifyThread extends Thread {
    final ShareStatReporter reporter;
    private ShareRetryTask task;
    private String firstUrl;
    private String secondUrl;

    public ShareVerifyThread(ShareStatReporter shareStatReporter, ShareRetryTask shareRetryTask, String str, String str2) {
        super();
        this.reporter = shareStatReporter;
        this.task = shareRetryTask;
        this.firstUrl = str;
        this.secondUrl = str2;
    }

    /**
     * Posts the report to both servers; on any failure the task is handed back for a retry.
     */
    @Override
    public final void run() {
        try {
            String content = this.task.content;
            // Both posts finish before any check, so a retry resends to both servers even if one
            // already succeeded.
            HttpResponse response = ShareStatReporter.post(this.firstUrl, content);
            HttpResponse response2 = ShareStatReporter.post(this.secondUrl, content);
            int statusCode = response.getStatusLine().getStatusCode();
            int statusCode2 = response2.getStatusLine().getStatusCode();
            StringBuilder stringBuilder = new StringBuilder("responseCode1=");
            stringBuilder.append(statusCode);
            stringBuilder = new StringBuilder("responseCode2=");
            stringBuilder.append(statusCode2);
            // Success needs HTTP 200 and "statu" 0 from both servers.
            if (200 == statusCode && 200 == statusCode2) {
                int status = ShareStatReporter.parseStatus(response);
                int status2 = ShareStatReporter.parseStatus(response2);
                if (status == 0 && status2 == 0) {
                    // Success is signalled with a Boolean, which WeChatShareHandler does not act
                    // on.
                    Message obtainMessage = this.reporter.handler.obtainMessage();
                    obtainMessage.obj = Boolean.valueOf(true);
                    obtainMessage.sendToTarget();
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
