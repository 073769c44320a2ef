/*
 * Handles only message 97, whose obj must be a TaskIdLists. The engine first clears operating
 * flags for those ids and then refreshes the downloading list; other codes are ignored.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;
import android.os.Message;

// 异步请求消息处理
final class EngineMessageHandler extends Handler {

    final DownloadEngine engine;

    EngineMessageHandler(DownloadEngine dlEngine) {
        this.engine = dlEngine;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (97 == message.what) {
            final TaskIdLists taskIdsWrapper = (TaskIdLists) message.obj;
            DownloadEngine.clearOperatingFlags(this.engine, taskIdsWrapper);
            DownloadEngine.notifyDownloadingList(this.engine);
        }
    }
}
