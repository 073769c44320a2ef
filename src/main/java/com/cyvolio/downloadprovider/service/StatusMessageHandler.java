/*
 * Reacts only to message code 3 by calling DownloadEngine.notifyDownloadingList for its engine.
 * Every other code falls through the default branch with no effect, so a new status code needs its
 * own case here.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;
import android.os.Message;

// 状态消息处理
final class StatusMessageHandler extends Handler {

    final DownloadEngine engine;

    StatusMessageHandler(DownloadEngine dlEngine) {
        this.engine = dlEngine;
    }

    @Override
    public final void handleMessage(final Message message) {
        new StringBuilder()
        .append("start :")
        .append(message.toString());
        switch (message.what) {
            case 3 :
                DownloadEngine.notifyDownloadingList(this.engine);
                break;

            default :
                break;
        }
        new StringBuilder()
        .append("end :")
        .append(message.toString());
    }
}
