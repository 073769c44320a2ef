/*
 * Receives the result of the request that ResourceDownloadClickListener sends to CollectionManager
 * for actionType 1, and reaches the adapter's context, handler and callback through that listener.
 * Status 0 creates download tasks from the result; any other status is passed to the context's
 * error handling.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.collection.TaskCallbackAdapter;
import com.cyvolio.downloadprovider.web.core.WebUrlParser;

import java.util.List;

final class DownloadTaskCallback extends TaskCallbackAdapter {
	final ResourceDownloadClickListener listener;

	DownloadTaskCallback(ResourceDownloadClickListener imageClickListener) {
		this.listener = imageClickListener;
	}

	@Override
    public final void onDownloadResult(int status, String id, String name, String url, String refUrl, String desc) {
		super.onDownloadResult(status, id, name, url, refUrl, desc);
		// On status 0, desc is parsed into DownData entries, which are created as tasks with the
		// same 30 the direct path passes to TaskInfo2; no instanceof check guards the ThunderTask
		// cast here.
		if (status == 0) {
			List<DownData> downDatas = WebUrlParser.parseUrls(desc);
			((ThunderTask) this.listener.adapter.context).createTasks(downDatas, this.listener.adapter.handler, 30, null);
			if (this.listener.adapter.callback != null) {
				this.listener.adapter.callback.onActionFinished();
			}
		} else {
			// Both outcomes end with onActionFinished, closing the onActionStarted sent when the
			// request was made; on failure it comes before handleTaskOperator receives 101 and the
			// status.
			if (this.listener.adapter.callback != null) {
				this.listener.adapter.callback.onActionFinished();
			}
			((ThunderTask) this.listener.adapter.context).handleTaskOperator(101, status, -1, null);
		}
	}
}
