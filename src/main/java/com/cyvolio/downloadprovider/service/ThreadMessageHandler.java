/*
 * Runs on the looper of the "download_engine" thread that DownloadThread creates, so engine work
 * from each message runs one at a time off the sender's thread. It maps message codes to static
 * DownloadEngine operations and reads arguments from arg1, arg2, obj or a Bundle as each case
 * expects. Senders must put the matching type in obj, because only code 122 checks the type before
 * casting.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.task.bt.BtTaskInfo;

// 异步请求消息处理
final class ThreadMessageHandler extends Handler {

    final DownloadThread thread;

    ThreadMessageHandler(DownloadThread downloadThread) {
        this.thread = downloadThread;
    }

    @Override
    public final void handleMessage(final Message message) {
        new StringBuilder()
        .append("start :")
        .append(message.toString());
        int callback;
        switch (message.what) {
            case 100 :
                // Codes 100 and 115 make the same call with false, while 106 passes true; arg2 is
                // forwarded unchanged in all three.
                DownloadEngine.createUrlTask(this.thread.engine, (TaskInfo) message.obj, false, message.arg2);
                break;

            case 101 :
                DownloadEngine.pauseTaskFor(this.thread.engine, message.arg1, message.arg2, (Handler) message.obj);
                break;

            case 102 :
                DownloadEngine.resumeTaskFor(this.thread.engine, message.arg1, (Handler) message.obj);
                break;

            case 103 :
                DownloadEngine.deleteTaskFor(this.thread.engine, message.arg1, message.arg2, (TaskInfo) message.obj);
                break;

            case 105 :
                DownloadEngine.loadBtFileInfos(this.thread.engine, (TaskInfo) message.obj);
                break;

            case 106 :
                DownloadEngine.createUrlTask(this.thread.engine, (TaskInfo) message.obj, true, message.arg2);
                break;

            case 107 :
                DownloadEngine.deleteTasksFor(this.thread.engine, message);
                break;

            case 109 :
                DownloadEngine.createBtTaskFrom(this.thread.engine, (BtTaskInfo) message.obj, message.arg2);
                break;

            case 110 :
                DownloadEngine.selectBtFiles(this.thread.engine, message.arg1, (int[]) message.obj);
                break;

            case 111 :
                DownloadEngine.pauseTasksFor(this.thread.engine, message);
                break;

            case 112 :
                DownloadEngine.resumeTasksFor(this.thread.engine, message);
                break;

            case 114 :
                DownloadEngine.markHighSpeedDone(this.thread.engine);
                break;

            case 115 :
                DownloadEngine.createUrlTask(this.thread.engine, (TaskInfo) message.obj, false, message.arg2);
                break;

            case 116 :
                this.thread.engine.applyNetType(message.arg1);
                break;

            case 120 :
                DownloadEngine.resumeTaskList(this.thread.engine, message);
                break;

            case 121 :
                DownloadEngine.setUpdatesSuspended(this.thread.engine, message.arg1);
                break;

            case 122 :
                // An obj of any other type makes this code a no-op instead of throwing
                // ClassCastException.
                if (message.obj instanceof HandlerHolder) {
                    DownloadEngine.startMediaServer(this.thread.engine, (HandlerHolder) message.obj);
                }
                break;

            case 123 :
                DownloadEngine.notifyEmptyTaskList(this.thread.engine);
                break;

            case 124 : {
                DownloadEngine.createLixianTask(this.thread.engine, message.arg1);
                // The task is looked up only after createLixianTask. The flag, the saved addition
                // info and the stat report happen only if the id is found.
                TaskInfo bmTaskInfo = this.thread.engine.findTaskById(message.arg1);
                if (null != bmTaskInfo) {
                    bmTaskInfo.isLiXianSpeedDone = 1;
                    bmTaskInfo.syncAdditionInfo();
                    com.cyvolio.downloadprovider.model.AdditionInfoStore.getInstance().save(bmTaskInfo.mAdditionInfo);
                    // Reports the task's file size together with the extension taken from
                    // mFileName.
                    com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3.reportUserNameEvent(
                    		bmTaskInfo.mFileSize,
                                       com.cyvolio.downloadprovider.util.FileNameUtil.getFileExtension(bmTaskInfo.mFileName));
                }
                break;
            }

            // arg1 and the Handler in obj are passed to startEngine as given.
            case 1000 :
                DownloadEngine.startEngine(this.thread.engine, (Handler) message.obj, message.arg1);
                break;

            case 1001 :
                DownloadEngine.stopEngine(this.thread.engine);
                // After the engine stops, the caller is answered on its own Handler with message
                // code arg1; a null obj means no reply is sent.
                if (null != message.obj) {
                    ((Handler) message.obj).obtainMessage(message.arg1).sendToTarget();
                }
                break;

            case 20110809 : { // 引擎回调
                Bundle bundle = message.getData();
                callback = bundle.getInt("callBack");
                // Takes the same callback path as MainMessageHandler: the Bundle's "callBack" and
                // "userData" ints go to DownloadEngine.sendMessageHandler.
                DownloadEngine.sendMessageHandler(callback, bundle.getInt("userData"));
                break;
            }

            // Unknown codes are dropped without any effect.
            default :
                break;
        }
    }
}
