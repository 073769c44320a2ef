package com.cyvolio.downloadprovider.web;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.vod.PlayParams;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;

import java.util.List;

final class CopyrightMessageHandler implements MessageCallback {
   final CopyrightIntermediatePageActivity activity;
   
   CopyrightMessageHandler(CopyrightIntermediatePageActivity activity) {
	   this.activity = activity;
   }   

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// msg.obj must be a TaskInfo here, or the cast throws ClassCastException. arg1 is
			// passed on to the batch dialog unchanged.
			TaskInfo task = (TaskInfo) msg.obj;
			activity.statusTip.showTaskAdded(task.mFileName, task.mTaskId);
			if(activity.isBatch()){
				activity.updateBatchDialog(true, msg.arg1, task.mTaskId, task.mFileName);
			}
			break;
		case 101:
			TaskInfo taskDel = (TaskInfo) msg.obj;
			// In batch mode a deletion only updates the dialog. handleTaskOperator runs only
			// outside batch mode.
			if(activity.isBatch()){
				activity.updateBatchDialog(false, msg.arg1, taskDel.mTaskId, taskDel.mFileName);
			}else{
				activity.handleTaskOperator(msg.what,msg.arg1,taskDel.mTaskId, taskDel);
			}
			break;
		case 901:
			if (msg.obj instanceof PlayParams) {
				PlayParams play = (PlayParams) msg.obj;
				PlayUrlHelper.getInstance().play(activity, play);
			} else {
				activity.showRequestError();
			}
			// hideLoading runs in both branches, so a failed request still clears the loading
			// view.
			activity.hideLoading();
			break;
		case 902:
			if (msg.obj instanceof List) {
				List downData = (List) msg.obj;
				activity.createTasks(downData, activity.handler, 27,
						BrowserPageInfo.unknow);
			} else {
				activity.showRequestError();
			}
			activity.hideLoading();
			break;
		default:
			break;
		}
	}
}
