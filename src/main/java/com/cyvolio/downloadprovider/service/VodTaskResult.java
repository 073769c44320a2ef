/*
 * Result of one VOD lookup passed to VodResultListener. It carries the taskId, a status (0 for
 * success and -1 for failure as the callbacks build it), the video format, and a data field that
 * the constructor leaves null.
 */
package com.cyvolio.downloadprovider.service;

/**
 * vod回调结果
 */
public final class VodTaskResult {
    /**
     * 点播的任务id
     */
    public int taskId = -1;
    /**
     * 结果
     */
    public int status = -1;
    /**
     * 当前点播格式
     */
    public com.cyvolio.downloadprovider.vod.protocol.VideoFormat format = com.cyvolio.downloadprovider.vod.protocol.VideoFormat.flv;
    /**
     * 附加数据
     */
    public Object data = null;

    /**
     * 构建方法
     */
    public VodTaskResult(final int taskId, final int status, final com.cyvolio.downloadprovider.vod.protocol.VideoFormat format) {
        this.taskId = taskId;
        this.status = status;
        this.format = format;
        this.data = null;
    }
}
