/*
 * Holds one statistics report body with its id and a count of resends made so far; the verify
 * thread and the retry handler pass it between them.
 */
package com.cyvolio.downloadprovider.share.wechat;

public final class ShareRetryTask {
    final ShareStatReporter reporter;
    public String content;
    public int retryCount;
    public int id;

    public ShareRetryTask(ShareStatReporter shareStatReporter, int id, String content) {
        this.reporter = shareStatReporter;
        this.content = content;
        this.retryCount = 0;
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        ShareRetryTask other = (ShareRetryTask) obj;
        // Two tasks are equal when their ids match, whatever their content or retry count.
        return this.id == other.id;
    }
}
