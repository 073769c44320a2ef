/*
 * Handles messages on the detail page's task handler. An add success (100) shows the added-task
 * tip unless tips are hidden and, in batch mode, updates the batch dialog. A delete (101) goes to
 * the batch dialog or handleTaskOperator, and MSG_SUBSCRIBE results go to handleSubscribeResult.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class DetailTaskMessageHandler implements MessageCallback{
  final DetailPageBrowserActivity activity;
  
  DetailTaskMessageHandler(DetailPageBrowserActivity activity){
        	this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 100:
      String str = DetailPageBrowserActivity.TAG;
      new StringBuilder("handle ADD_TASK_SUCCESS : time = ").append(System.currentTimeMillis());
      TaskInfo taskInfo = (TaskInfo) message.obj;
      if (!activity.isTaskTipHidden()) {
        activity.statusTip.showTaskAdded(taskInfo.mFileName,taskInfo.mTaskId);
      }
      // The batch dialog is updated even when the task tip is hidden.
      if(activity.isBatch()){
    	activity.updateBatchDialog(true, message.arg1, taskInfo.mTaskId, taskInfo.mFileName);
      }
      break;
    case 101:
      TaskInfo taskDel = (TaskInfo) message.obj;
      if(activity.isBatch()){
    	activity.updateBatchDialog(false, message.arg1, taskDel.mTaskId, taskDel.mFileName);
      }else{
    	activity.handleTaskOperator(message.what,message.arg1,taskDel.mTaskId, taskDel);
      }
      break;
    }
    // This check runs separately from the switch. If MSG_SUBSCRIBE equalled 100 or 101, both that
    // case and this call would run.
    if (message.what == DetailPageBrowserActivity.MSG_SUBSCRIBE) {
      activity.handleSubscribeResult(message);
    }
  }
}
