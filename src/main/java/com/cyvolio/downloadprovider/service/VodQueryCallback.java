/*
 * Handles the reply to one batch query. If the whole query succeeds, it removes each returned
 * task's record and reports them all together, with status 0 only for units that have a zero
 * result and at least one play url. If the query fails, it switches format, resends the records
 * that can still retry in one new batch and reports the rest with status -1.
 */
package com.cyvolio.downloadprovider.service;

import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// VOD请求回调
final class VodQueryCallback implements com.cyvolio.downloadprovider.vod.protocol.QueryResultListener {
    final VodManager manager;

    VodQueryCallback(VodManager vodM) {
        this.manager = vodM;
    }

    @Override
    public final void onQueryResult(int errorCode, int reqRtn, final com.cyvolio.downloadprovider.vod.protocol.QueryRequest req,
            final com.cyvolio.downloadprovider.vod.protocol.QueryResponse rtn) {
        if (null != req) {
            new StringBuilder()
            .append("errorCode[")
            .append(errorCode)
            .append("]reqrtn[")
            .append(reqRtn)
            .append("]")
            .append("format[")
            .append(req.format)
            .append("]");
        }

        if (0 == errorCode && 0 == reqRtn && null != req
                && null != rtn && 0 == rtn.result) {
            // VOD成功
            final Collection<com.cyvolio.downloadprovider.vod.protocol.UnitQueryResult> unitResults = rtn.unitResults.values(); // 处理结果
            final List<VodTaskResult> cmpResults = new ArrayList<VodTaskResult>();
            int taskId = -1;
            VodTaskResult result = null;
            // Units whose task has no record, such as ones cancelled in the meantime, are skipped
            // and not reported.
            for (com.cyvolio.downloadprovider.vod.protocol.UnitQueryResult unitResult : unitResults) {
                taskId = unitResult.taskId;
                if (null == this.manager.takeRecord(taskId, true, false)) { // 找到taskId的点播记录
                    continue;
                }
                // VOD通知
                result = new VodTaskResult(taskId, -1, req.format);
                if (0 == unitResult.result && null != unitResult.playUrls && !unitResult.playUrls.isEmpty()) {
                    result.status = 0;
                }
                cmpResults.add(result);
            }

            // 将点播结果回调给上层
            if (null != this.manager.listener && null != cmpResults && !cmpResults.isEmpty()) {
                this.manager.listener.onVodResults(cmpResults);
            }

        } else { // 整个批请求失败， 换另一个视频质量接口， 再请求一次
            // Without the original units there is nothing to retry, so the reply is dropped.
            if (null == req || null == req.units) {
                // 整个批量请求返回结果空， 不再请求
            } else {
                final VideoFormat defaultFormat = VideoFormat.flv;
                final VideoFormat curFormat = (null != req) ? req.format : defaultFormat;
                // flv switches to mp4 and any other format switches back to flv, so retry batches
                // alternate formats.
                final VideoFormat nxtFormat = (curFormat.ordinal() == VideoFormat.flv.ordinal()) ? VideoFormat.mp4 : defaultFormat;

                final List<com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest> vodList = req.units;
                final List<VodTaskRecord> vodCmpList = new ArrayList<VodTaskRecord>();
                final List<VodTaskResult> vodFailResultList = new ArrayList<VodTaskResult>();
                VodTaskRecord tmpRecord = null;
                int vodTaskId = 0;
                for (com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest reqInfo : vodList) {
                    vodTaskId = reqInfo.taskId;
                    // Because isDelIfRetry is set, a record that has used both attempts is removed
                    // by this lookup itself.
                    tmpRecord = this.manager.takeRecord(vodTaskId, false, true); // 查找VOD记录，不能重试时一并删除
                    if (null == tmpRecord) {
                        continue;
                    }
                    if (tmpRecord.canRetry()) { // 批量VOD一律重试2次
                        vodCmpList.add(tmpRecord);
                    } else { // 回调上层没成功
                        // Failures are reported with the format that just failed, not the next
                        // one.
                        vodFailResultList.add(new VodTaskResult(vodTaskId, -1, req.format));
                        this.manager.takeRecord(vodTaskId, true, false); // 从队列中删除资源
                    }
                }

                // VOD失败通知
                if (null != this.manager.listener && null != vodFailResultList && !vodFailResultList.isEmpty()) {
                    this.manager.listener.onVodResults(vodFailResultList);
                }

                // 再次批量请求
                this.manager.sendBatchRequest(vodCmpList, nxtFormat);
            }
        }
    }
}
