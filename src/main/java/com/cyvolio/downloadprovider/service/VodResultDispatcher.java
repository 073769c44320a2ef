/*
 * Applies VOD results to the engine's tasks: status 0 sets mCanVodFlag to 257 and stores the
 * format, any other status sets 259, and ids the engine does not know are skipped. It then sends
 * message 115 to each registered state-change handler and reports the success count when it is
 * above zero.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;

import java.util.List;

final class VodResultDispatcher implements VodResultListener {

	final DownloadEngine engine;

	VodResultDispatcher(DownloadEngine dlEngine) {
		this.engine = dlEngine;
	}

	@Override
	public final void onVodResults(final List<VodTaskResult> tasks) {
        if (null != tasks && !tasks.isEmpty()) {
        	int VOD_SUCCESS_CNT = 0;
            TaskInfo tmpTask = null;
            for (VodTaskResult vodResult : tasks) { // 重新设置点播缓存信息
                 // 更新任务资源信息
                 tmpTask = this.engine.findTaskById(vodResult.taskId); // 找到任务
                 if (null != tmpTask) {
                     if (0 == vodResult.status) {
                         tmpTask.mCanVodFlag = 257;
                         tmpTask.mVodFormat = vodResult.format;
                         VOD_SUCCESS_CNT++;
                         continue;
                     }
                     tmpTask.mCanVodFlag = 259;
                 }
            }
            // 通知界面刷新
            for (int i = 0; i < this.engine.stateChangeHandlers.size(); i++) {
                ((Handler) this.engine.stateChangeHandlers.get(i)).obtainMessage(
                        115,
                        0, 0, null)
                             .sendToTarget();
            }

            // For example, three results with two successes report 2.
            if (VOD_SUCCESS_CNT > 0) {
                // 任务点播汇报
                com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3.reportItemPosition(
                		"taskDetail",
                       VOD_SUCCESS_CNT);
            }
        }
	}
}
