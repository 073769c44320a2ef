/*
 * Per-task record of a VOD lookup. It holds fixed identity fields copied from the TaskInfo, a
 * format that starts as flv and can change, and an attempt counter that nextAttempt raises on
 * every send and canRetry compares against 2.
 */
package com.cyvolio.downloadprovider.service;

/**
 * VOD任务信息
 */
final class VodTaskRecord {
    public final int taskId;
    public final String fileName;
    public final String cid;
    public final String gcid;
    public final long fileSize;
    public final String url;
    public com.cyvolio.downloadprovider.vod.protocol.VideoFormat format = com.cyvolio.downloadprovider.vod.protocol.VideoFormat.flv;
    private int attemptCount = 0;

    /**
     * 构建方法
     */
    public VodTaskRecord(final int taskId, final String fileName, final String cid, final String gcid,
            final long fileSize, final String url) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.cid = cid;
        this.gcid = gcid;
        this.fileSize = fileSize;
        this.url = url;
        this.attemptCount = 0;
    }

    /**
     * 尝试次数自增，返回自增前的次数
     */
    public final int nextAttempt() {
        // Returns the value before the increment; on the first send it returns 0 and the field
        // becomes 1.
        int oldVal = this.attemptCount;
        this.attemptCount++;
        return oldVal;
    }

    /**
     * 尝试次数未达到2次时可重试
     */
    public final boolean canRetry() {
        // After two sends the count is 2, so this returns false.
        return this.attemptCount < 2;
    }

    @Override
    public final boolean equals(Object o) {
        boolean same = super.equals(o);
        // Two records are equal when they are the same object, or when both are VodTaskRecord
        // instances with the same taskId.
        return !same && o instanceof VodTaskRecord && ((VodTaskRecord) o).taskId == this.taskId ? true : same;
    }

    @Override
    public final int hashCode() {
        // Derived from taskId only, which matches equals.
        return this.taskId + 0x20f;
    }

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("taskId[").append(String.valueOf(this.taskId)).append("]");
        stringBuilder.append("cid[").append(this.cid).append("]");
        stringBuilder.append("gcid[").append(this.gcid).append("]");
        return stringBuilder.toString();
    }
}
