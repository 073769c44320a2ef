package com.cyvolio.downloadprovider.service;

import java.util.List;

/**
 * vod回调对象
 */
public interface VodResultListener {
    /**
     * 任务资源回调
     * @param taskInfos　回调的任务列表
     */
	void onVodResults(List<VodTaskResult> taskInfos);
}
