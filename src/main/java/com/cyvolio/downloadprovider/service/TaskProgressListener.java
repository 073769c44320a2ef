package com.cyvolio.downloadprovider.service;

/**
 * 任务进度监听
 */
public interface TaskProgressListener {
	/**
	 * 进度回调
	 * @param taskInfo　任务信息
	 * @param progress　任务进度
	 * @param downloadSpeed　下载速度
	 */
    void onTaskProgress(TaskInfo taskInfo, int progress, long downloadSpeed);
}
