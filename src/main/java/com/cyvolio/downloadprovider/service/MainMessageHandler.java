/*
 * Dispatches messages by code to static DownloadEngine callbacks for deletion, creation, BT file
 * info, storage tips and engine callbacks, and handles loaded task lists itself. Several codes
 * share a path: 100 and 101 both go to onTaskCreated, and 109, 110 and 112 all go to
 * sendBtFileInfos.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

// 引擎消息处理
final class MainMessageHandler extends Handler {

    final DownloadEngine engine;

    MainMessageHandler(DownloadEngine dlEngine) {
        this.engine = dlEngine;
    }

    @Override
    public final void handleMessage(final Message message) {
        new StringBuilder()
        .append("start :")
        .append(message.toString());
        int callback;
        switch (message.what) {
            case 7 :
                DownloadEngine.onTaskDeleted(this.engine, message);
                break;

            case 99 :
                DownloadEngine.onTasksDeleted(this.engine, message);
                break;

            case 100 :
            case 101 :
                DownloadEngine.onTaskCreated(this.engine, message);
                break;

            case 109 :
            case 110 :
            case 112 :
                DownloadEngine.sendBtFileInfos(this.engine, message);
                break;

            case 1000 : {
                final List<TaskInfo> tmpTasks = (List<TaskInfo>) message.obj;
                // Loaded tasks are appended to the engine's existing taskList rather than
                // replacing it.
                this.engine.taskList.addAll(tmpTasks);
                // The listener call and the offline-speed requests run only while the engine is
                // enabled, but the unseen count below is sent either way.
                if (this.engine.enabled) {
                    if (null != this.engine.taskListListener) {
                        this.engine.taskListListener.onTasksLoaded(this.engine.taskList, false);
                    }
                    this.engine.requestLixianSpeedForAll();
                }
                this.engine.notifyUnseenCount(this.engine.countUnseenDone());
                break;
            }

            case 1002 :
                DownloadEngine.showStorageTip(this.engine);
                break;

            case 20110809 : { // 引擎回调
                Bundle bundle = message.getData();
                callback = bundle.getInt("callBack");
                // The bundle is expected to carry int entries under "callBack" and "userData";
                // Bundle.getInt returns 0 for a missing key.
                DownloadEngine.sendMessageHandler(callback, bundle.getInt("userData"));
                break;
            }

            default :
                break;
        }
        new StringBuilder()
        .append("end :")
        .append(message.toString());
    }
}
