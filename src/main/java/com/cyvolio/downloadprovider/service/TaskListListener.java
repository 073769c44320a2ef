package com.cyvolio.downloadprovider.service;

import java.util.List;

/**
 * 任务列表监听
 */
public interface TaskListListener {
	/**
	 * 任务信息加载是调用
	 * @param tasks　任务列表
	 * @param isTaskInfoRefresh　是否刷新
	 */
    void onTasksLoaded(List<TaskInfo> tasks, boolean isTaskInfoRefresh);
}
