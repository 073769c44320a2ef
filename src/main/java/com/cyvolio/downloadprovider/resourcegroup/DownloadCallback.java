package com.cyvolio.downloadprovider.resourcegroup;

import com.cyvolio.downloadprovider.util.offline.TaskCallbackAdapter;

/**
 * 资源组详情页面离线创建任务回调
 *
 */
final class DownloadCallback extends TaskCallbackAdapter {
    final ResourceGroupAdapter adapter;

    DownloadCallback(ResourceGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onOfflineTaskCreated(int error_code, String cid, String gcid,
            String file_name, String file_format, String task_id) {
        super.onOfflineTaskCreated(error_code, cid, gcid, file_name, file_format, task_id);
        // On success the loading dialog stays visible and createDownloadTask gets the task id. On
        // failure handleTaskOperator receives the error code with task id -1 and no task info,
        // then the dialog hides.
        if (error_code == 0) {
            ResourceGroupActivity.createDownloadTask(adapter.activity, task_id);
        } else {
            adapter.activity.handleTaskOperator(101,
                    error_code, -1, null);
            adapter.activity.hideLoading();
        }
    }
}
