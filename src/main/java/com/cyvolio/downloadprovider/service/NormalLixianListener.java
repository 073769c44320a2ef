/*
 * Receives the result of creating one offline resource for a normal task. It asks the
 * DownloadEngine to attach that resource's url, referer and cookies under the userdata captured at
 * construction.
 */
package com.cyvolio.downloadprovider.service;

// 普通任务绑定离线资源回调
final class NormalLixianListener extends com.cyvolio.common.lixian.XLLixianListener {

    final DownloadEngine engine;
    final int userdata;

    NormalLixianListener(DownloadEngine dlEngine, int userdata) {
        this.engine = dlEngine;
        this.userdata = userdata;
    }

    @Override
    public final boolean OnCreateLixianTask(int errorcode, String errordesc, int taskid, com.cyvolio.common.lixian.XLLixianTask lixianTask,
            Object para) {
        // An error result still returns true, and nothing is attached.
        if (errorcode != 0) {
            return true;
        }
        // Returns true only when the engine answers 0.
        int ret = this.engine.addLixianServerResourceForNormaltask(this.userdata, lixianTask.getTaskId(),
                lixianTask.getDetailInfo().lixian_url, lixianTask.getDetailInfo().ref_url, lixianTask.getDetailInfo().cookies);
        return ret == 0;
    }

}
