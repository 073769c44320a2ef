/*
 * Handles the reply to one play request. It recovers the task id from data and looks up the
 * record. It then reports success, retries in another format, or reports failure once canRetry()
 * is false; each report is a one-element list passed to the manager's listener. For example, a
 * first try in flv fails, the second try uses mp4, and if that also fails the task is reported
 * with status -1.
 */
package com.cyvolio.downloadprovider.service;

import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;

import java.util.ArrayList;

// VOD播放回调
final class VodPlayCallback implements com.cyvolio.downloadprovider.vod.protocol.PlayResultListener {
    final VodManager manager;

    VodPlayCallback(VodManager vodM) {
        this.manager = vodM;
    }

    @Override
    public final void onPlayResult(int errorCode, int reqRtn, Object data,
            final com.cyvolio.downloadprovider.vod.protocol.VideoResource fmtRes,
            final com.cyvolio.downloadprovider.vod.protocol.PlayResponse rtn) {
        int taskId = -1;
        try { // 忽略请求id异常
            // If data is not a numeric string, taskId stays -1 and the reply is ignored.
            taskId = Integer.valueOf((String)data);
        } catch (Exception e) {
        }
        if (-1 != taskId) {
            // A null record means no lookup is tracked for this id, so nothing is retried or
            // reported.
            final VodTaskRecord record = this.manager.takeRecord(taskId, false, true); // 找到点播记录，不能重试时一并删除
            if (null != record) {
                // Success needs a zero error code, a zero request return, both objects present and
                // a zero result in the response.
                if (0 == errorCode && 0 == reqRtn && null != fmtRes && null != rtn && 0 == rtn.getResult()) {
                    // 回调
                    this.manager.takeRecord(taskId, true, false); // 从队列中删除资源
                    if (null != this.manager.listener) {
                        final VodTaskResult result = new VodTaskResult(taskId, 0, fmtRes.format);
                        final ArrayList<VodTaskResult> list = new ArrayList<VodTaskResult>(1);
                        list.add(result);
                        this.manager.listener.onVodResults(list);
                    }
                } else if (null != fmtRes && (fmtRes.format.ordinal() == VideoFormat.flv.ordinal())) {
                    // 请求lib flv资源时失败回调
                    // 尝试mp4格式
                    if (record.canRetry()) {
                        // The format is changed before sendSingleRequest, so the retry asks for
                        // mp4.
                        record.format = VideoFormat.mp4;
                        this.manager.sendSingleRequest(record);
                    } else {
                        this.manager.takeRecord(taskId, true, false); // 从队列中删除资源
                        if (null != this.manager.listener) {
                            final VodTaskResult result = new VodTaskResult(taskId, -1, fmtRes.format);
                            final ArrayList<VodTaskResult> list = new ArrayList<VodTaskResult>(1);
                            list.add(result);
                            this.manager.listener.onVodResults(list);
                        }
                    }
                } else { // 如果lib回调失败， xllib点播一次， 若还失败，则不再重试
                    if (record.canRetry()) {
                        // When there is no flv response, the retry goes back to flv.
                        record.format = VideoFormat.flv;
                        this.manager.sendSingleRequest(record);
                    } else {
                        this.manager.takeRecord(taskId, true, false); // 从队列中删除资源
                        if (null != this.manager.listener) {
                            final VodTaskResult result = new VodTaskResult(taskId, -1,
                                    null != fmtRes ? fmtRes.format : record.format);
                            final ArrayList<VodTaskResult> list = new ArrayList<VodTaskResult>(1);
                            list.add(result);
                            this.manager.listener.onVodResults(list);
                        }
                    }
                }
            }
        }
    }
}
