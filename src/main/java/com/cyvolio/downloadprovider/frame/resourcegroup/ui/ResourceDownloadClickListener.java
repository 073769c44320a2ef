/*
 * Handles the download button of a group-resource row. When a network is available, actionType 0
 * creates a download task straight from downloadUrl, and actionType 1 sends a DownloadRequest to
 * CollectionManager, whose result comes back in DownloadTaskCallback. A "resource_download" stat
 * is sent in both cases. With no network, only a toast is shown.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.collection.CollectionManager;
import com.cyvolio.downloadprovider.util.collection.DownloadRequest;

final class ResourceDownloadClickListener implements View.OnClickListener {
	final ResourceDynGroupAdapter adapter;
	final GroupResource item;

	ResourceDownloadClickListener(ResourceDynGroupAdapter resourceDynGroupAdapter, GroupResource item) {
		this.adapter = resourceDynGroupAdapter;
		this.item = item;
	}

	@Override
    public final void onClick(View v) {
		// Connectivity is checked against the application instance, not the adapter's context.
		if (NetworkUtil.isNetworkAvailable(BrothersApplication.instance)) {
			if (this.item.actionType == 0) {
				// If the context is not a ThunderTask, no task is created, but the stat below is
				// still sent.
				if (this.adapter.context instanceof ThunderTask) {
					DownData downData = new DownData();
					downData.url = this.item.downloadUrl;
					downData.originUrl = this.item.downloadUrl;
					// The 30 matches the value DownloadTaskCallback passes when it creates tasks.
					TaskInfo2 taskParam = new TaskInfo2(30, downData.url, null);
					((ThunderTask) this.adapter.context).createTask(downData, this.adapter.handler, taskParam);
				}
			} else if (this.item.actionType == 1) {
				DownloadRequest request = new DownloadRequest();
				request.autoStart = true;
				request.title = this.item.resourceTitle;
				request.url = this.item.downloadUrl;
				request.refUrl = this.item.refUrl;
				request.actionType = String.valueOf(this.item.actionType);
				// The result arrives in DownloadTaskCallback, which calls onActionFinished to
				// close the onActionStarted sent just below.
				CollectionManager.getInstance().addDownload(new Object(), this.adapter.context, request, new DownloadTaskCallback(this));
				if (this.adapter.callback != null) {
					this.adapter.callback.onActionStarted();
				}
			}
			// Reached for every actionType once online, including values other than 0 and 1, which
			// do nothing else.
			StatReporter3.reportGroupResource("resource_download", String.valueOf(this.item.resourceId), this.item.groupId, this.item.groupName, this.item.resourceTitle);
		} else {
			ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
			ToastUtil.show(BrothersApplication.instance, BrothersApplication.instance.getString(R.string.net_disable));
		}
	}
}
