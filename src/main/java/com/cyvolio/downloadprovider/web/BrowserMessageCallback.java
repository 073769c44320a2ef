/*
 * Handles the browser activity's messages. Codes 100 and 101 report whether adding a download task
 * worked, through the status tip, the batch dialog or handleTaskOperator. Code 10008 carries a
 * poster lookup result that picks the url to load. For each 10008, play starts disabled and
 * transcodeReady starts false, and only a non-blacklisted TranscodeInfo can turn them back on. The
 * chosen url is loaded only when pendingLoad is set.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.transcode.TranscodeInfo;
import com.cyvolio.downloadprovider.poster.PosterInfo;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class BrowserMessageCallback implements MessageCallback {
	final ThunderBrowserActivity activity;

    BrowserMessageCallback(ThunderBrowserActivity activity) {
    	this.activity = activity;
    }
	@Override
	public final void handleMessage(Message msg) {
      switch (msg.what) {
        // msg.obj must be a TaskInfo, and arg1 goes to the batch dialog unchanged; the status tip
        // shows the added task only when isAddingTask returns false.
        case 100:                    
          TaskInfo addTaskInfo = (TaskInfo) msg.obj;
          new StringBuilder("taskId = ").append(addTaskInfo.mTaskId);
          if (!ThunderBrowserActivity.isAddingTask(activity)) {
        	activity.statusTip.showTaskAdded(addTaskInfo.mFileName, addTaskInfo.mTaskId);
          }
          if (activity.isBatch()) {
        	activity.updateBatchDialog(true, msg.arg1, addTaskInfo.mTaskId, addTaskInfo.mFileName);
          }
          break;
        // In batch mode a failure only updates the batch dialog with success false; otherwise
        // handleTaskOperator gets code 101, arg1 and the TaskInfo.
        case 101:
          TaskInfo failedTaskInfo = (TaskInfo) msg.obj;
          new StringBuilder("handle ADD_TASK_FAILED , url = ").append(failedTaskInfo.mUrl);
          if (activity.isBatch()) {
        	activity.updateBatchDialog(false, msg.arg1, failedTaskInfo.mTaskId, failedTaskInfo.mFileName);
          } else {
        	activity.handleTaskOperator(msg.what, msg.arg1, failedTaskInfo.mTaskId, failedTaskInfo);
          }                    
          break;
        case 10008:
           // url starts as the current originalUrl, so every path below that sets nothing else
           // still loads the original page: a failed result (arg1 not 0), a non-poster object, or
           // a blacklisted transcode.
           String url = activity.originalUrl;
          activity.playButton.setEnabled(false);
          activity.transcodeReady = false;
          if (msg.arg1 == 0 && (msg.obj instanceof PosterInfo)) {
             PosterInfo posterInfo = (PosterInfo)msg.obj;
            if (posterInfo.result instanceof TranscodeInfo) {
               TranscodeInfo transcode = (TranscodeInfo)posterInfo.result;
              new StringBuilder("msg get transcode status = ").append(transcode.status).append(" , oringinal = ").append(transcode.originalUrl).append(" , transcode = ").append(transcode.transcodeUrl).append(" , requestType = ").append(transcode.requestType).append(" , isBlackList = ").append(transcode.blackList);
              if (transcode.blackList == 0) {
                if (!TextUtils.isEmpty(transcode.originalUrl)) {
                  // An empty originalUrl in the result keeps the activity's current one, while
                  // transcodeUrl is overwritten even when it is empty.
                  activity.originalUrl = transcode.originalUrl;
                }
                activity.transcodeUrl = transcode.transcodeUrl;
                if (activity.reporter != null) {
                  activity.reporter.setUrl(WebLauncher.convertUrl(activity.originalUrl));
                }
                // Status 2 leaves play disabled but still prefers a non-empty transcodeUrl for
                // loading. Statuses 0 and 3 also record the result in transcodeMap and enable play
                // when a transcodeUrl exists. Any other status falls back to the original url.
                switch (transcode.status) {
                  case 2:
                    activity.playButton.setEnabled(false);
                    if (!TextUtils.isEmpty(activity.transcodeUrl)) {
                      url = activity.transcodeUrl;
                      activity.transcodeReady = true;
                    } else {
                      url = activity.originalUrl;
                      activity.transcodeReady = false;
                    }
                    break;
                  case 0:
                  case 3:
                    activity.transcodeMap.put(ThunderBrowserActivity.keyOf(activity.transcodeUrl), transcode);
                    if (!TextUtils.isEmpty(activity.transcodeUrl)) {
                      activity.playButton.setEnabled(true);
                      url = activity.transcodeUrl;
                      activity.transcodeReady = true;
                    } else {
                      activity.playButton.setEnabled(false);
                      url = activity.originalUrl;
                      activity.transcodeReady = false;
                    }
                    break;
                  default:
                    activity.playButton.setEnabled(false);
                    url = activity.originalUrl;
                    activity.transcodeReady = false;
                    break;
                }
              }
            }
          }
          // pages opened from outside always start with the original url
          if (activity.loadState == BrowserPageInfo.outside) {
            activity.loadState = BrowserPageInfo.outside_showed;
            url = activity.originalUrl;
            activity.transcodeReady = false;
          }
          if (activity.pendingLoad) {
            activity.pendingLoad = false;
            activity.loadUrl(url);
          }
          break;
      }
		
	}
}
