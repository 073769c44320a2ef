/*
 * Handles download-service messages whose obj is a TaskInfo and ignores any other payload. Message
 * 100 starts a task whose URL was queued for auto-start, and message 101 forwards the task and
 * arg1 to the ThunderTask activity's operator handler.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;

@SuppressWarnings("synthetic-access")
final class CloudMessageHandler implements MessageCallback {
	final CloudFragment fragment;

	CloudMessageHandler(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.obj instanceof TaskInfo) {
			TaskInfo taskInfo = (TaskInfo) message.obj;
			int what = message.what;
			switch (what) {
			default:
				break;
			case 100: {
				// remove returns true only for a queued URL and dequeues it at the same time, so
				// each queued entry triggers at most one startTask.
				if (fragment.selectedItems.remove(taskInfo.mUrl))
					DownloadService.getInstance().startTask(taskInfo.mTaskId, null);
				break;
			}
			case 101: {
				if ((fragment.getActivity() instanceof ThunderTask) &&
						taskInfo != null) {
					((ThunderTask) (fragment.getActivity())).handleTaskOperator(message.what,
							message.arg1, taskInfo.mTaskId, taskInfo);
				}
				break;
			}
			}
		}
	}
}
