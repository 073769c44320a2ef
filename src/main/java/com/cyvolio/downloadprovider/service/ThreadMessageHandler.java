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
        // Runs on the download_engine looper thread. What arg1, arg2 and obj mean depends on the
        // case, and a cast of the wrong type throws. Unknown values are ignored.
        switch (message.what) {
            case 100 :
                // 100 and 115 both add a local task with false; 106 passes true. arg2 is passed
                // through unchanged.
                this.thread.engine.addLocalTask((TaskInfo) message.obj, false, message.arg2);
                break;

            case 101 :
                this.thread.engine.requestTaskInfo(message.arg1, message.arg2, (Handler) message.obj);
                break;

            case 102 :
                this.thread.engine.requestTaskListByReason(message.arg1, (Handler) message.obj);
                break;

            case 103 :
                this.thread.engine.updateTaskInfo(message.arg1, message.arg2, (TaskInfo) message.obj);
                break;

            case 105 :
                this.thread.engine.deleteTask((TaskInfo) message.obj);
                break;

            case 106 :
                this.thread.engine.addLocalTask((TaskInfo) message.obj, true, message.arg2);
                break;

            case 107 :
                this.thread.engine.getQualifiedTask(message);
                break;

            case 109 :
                this.thread.engine.bothway_addMagnetTask((BtTaskInfo) message.obj, message.arg2);
                break;

            case 110 :
                this.thread.engine.selectBtSubTasks(message.arg1, (int[]) message.obj);
                break;

            case 111 :
                this.thread.engine.bothway_requestCanAddHighSpeedTaskCnt(message);
                break;

            case 112 :
                this.thread.engine.bothway_modifyBtTask(message);
                break;

            case 114 :
                this.thread.engine.updateUserId();
                break;

            case 115 :
                this.thread.engine.addLocalTask((TaskInfo) message.obj, false, message.arg2);
                break;

            case 116 :
                this.thread.engine.deleteLocalDownTask(message.arg1);
                break;

            case 120 :
                this.thread.engine.bothway_setStorageDevChangedFeedback(message);
                break;

            case 121 :
                this.thread.engine.refreshTask(message.arg1);
                break;

            case 122 :
                // The instanceof check ignores a null or wrong obj instead of throwing.
                if (message.obj instanceof HandlerHolder) {
                    this.thread.engine.registerStatusHandler((HandlerHolder) message.obj);
                }
                break;

            case 123 :
                this.thread.engine.saveTasks();
                break;

            case 124 : {
                // The down state is set first. Only when the task exists is it then marked with
                // isLiXianSpeedDone 1, its addition info synced and saved, and its size and file
                // extension reported.
                this.thread.engine.setDownTaskDownState(message.arg1);
                TaskInfo bmTaskInfo = this.thread.engine.getTaskById(message.arg1);
                if (null != bmTaskInfo) {
                    bmTaskInfo.isLiXianSpeedDone = 1;
                    bmTaskInfo.syncAdditionInfo();
                    com.cyvolio.downloadprovider.model.AdditionInfoManager.getInstance().updateAdditionInfo(bmTaskInfo.mAdditionInfo);
                    com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3.reportUserNameEvent(
                    		bmTaskInfo.mFileSize,
                                       com.cyvolio.downloadprovider.util.FileNameUtil.getFileExtension(bmTaskInfo.mFileName));
                }
                break;
            }

            case 1000 :
                this.thread.engine.requestTaskList((Handler) message.obj, message.arg1);
                break;

            case 1001 :
                this.thread.engine.restartEngine();
                // After the restart, obj, if present, is a Handler that receives an empty message
                // with what equal to arg1.
                if (null != message.obj) {
                    ((Handler) message.obj).obtainMessage(message.arg1).sendToTarget();
                }
                break;

            case 20110809 : { // 引擎回调
                Bundle bundle = message.getData();
                // This is the same callBack and userData relay as in MainMessageHandler.
                callback = bundle.getInt("callBack");
                DownloadEngine.sendMessageHandler(callback, bundle.getInt("userData"));
                break;
            }

            default :
                break;
        }
    }
}
