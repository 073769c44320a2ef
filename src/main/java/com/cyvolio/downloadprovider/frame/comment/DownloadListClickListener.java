/*
 * Opens the download list from the comment screen. Before opening it, it clears the download
 * service's new-task marker if the screen's download entrance reports new tasks, and it reports a
 * click on the "group" module.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class DownloadListClickListener implements View.OnClickListener {

	final CommentActivity activity;
	DownloadListClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.downloadEntrance.hasNewTask()) {
			DownloadService.getInstance().clearNewTasks();
		}
		StatReporter3
		.reportModuleClick("group");
		DownloadListActivity.start(this.activity);
	}
}
