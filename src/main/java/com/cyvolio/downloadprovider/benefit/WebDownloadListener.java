/*
 * Turns a download started inside any of the three web views into a task: it wraps the page's
 * download URL and referring URL in a TaskInfo2 and passes both to the activity's createTask.
 */
package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.core.DownloadCallback;

final class WebDownloadListener extends DownloadCallback {
	final BenefitCenterActivity activity;

	WebDownloadListener(BenefitCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * 开始下载
	 */
	@Override
	public final void onDownload(DownData data) {
		TaskInfo2 taskInfo = new TaskInfo2(37, data.url, data.refUrl);
		this.activity.createTask(data, null, taskInfo);
	}
}
