/*
 * Receives the result of creating offline (lixian) resources for a BT task and passes them to the
 * DownloadEngine it was built with, under the userdata value captured at construction. On success
 * it flattens each file's details into parallel arrays and has the engine attach them.
 */
package com.cyvolio.downloadprovider.service;

// BT任务绑定离线资源回调
final class BtLixianListener extends com.cyvolio.common.lixian.XLLixianListener {

    final DownloadEngine engine;
    final int userdata;

	BtLixianListener(DownloadEngine dlEngine, int userdata) {
        this.engine = dlEngine;
        this.userdata = userdata;
    }

    @Override
    public final boolean OnCreateLixianBtTask(int errorcode, String errordesc, int taskid, long hashid, String BtName,
            int[] selectIndexArray, com.cyvolio.common.lixian.XLLixianTask[] lixianTaskArray, Object para) {
        // A failed creation still returns true, and nothing is added to the engine.
        if (errorcode != 0) {
            return true;
        }

        // All four arrays follow the order of lixianTaskArray, so entry i of each describes the
        // same file; three returned tasks give arrays of length 3.
        final String urls[] = new String[lixianTaskArray.length];
        final String refurls[] = new String[lixianTaskArray.length];
        final String cookies[] = new String[lixianTaskArray.length];
        final long taskids[] = new long[lixianTaskArray.length];

        for (int i = 0; i < lixianTaskArray.length; i++) {
            final com.cyvolio.common.lixian.XLLixianTask lixianTask = lixianTaskArray[i];
            urls[i] = lixianTask.getDetailInfo().lixian_url;
            refurls[i] = lixianTask.getDetailInfo().ref_url;
            cookies[i] = lixianTask.getDetailInfo().cookies;
            taskids[i] = lixianTask.getDetailInfo().taskid;
        }

        // Returns true only when the engine answers 0.
        int ret = this.engine.addLixianServerResourceForBttask(this.userdata, hashid, selectIndexArray, taskids, urls, refurls, cookies);
        return ret == 0;
    }

}
