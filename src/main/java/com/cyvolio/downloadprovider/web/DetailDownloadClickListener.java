/*
 * Handles the detail page's download button. It clears the download service's new-task flag if the
 * button shows one, then opens the download list. It also reports a module click whose label
 * depends on the page's fromType.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class DetailDownloadClickListener implements View.OnClickListener {
	final DetailPageBrowserActivity activity;

	DetailDownloadClickListener(DetailPageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.titleBar.downloadButton.hasNewTask()) {
			DownloadService.getInstance().clearNewTaskFlag();
		}
		DownloadListActivity.start(activity);
		// Tests bit 0x800 of fromType: 0x801 & 0x800 = 2048, which reports "channel". Only when
		// that bit is clear does a fromType of exactly 32 report "btdigg".
		if ((activity.fromType & 0x800) == 2048) {
			StatReporter3.reportModuleClick("channel");
		} else if (activity.fromType == 32) {
			StatReporter3.reportModuleClick("btdigg");
		}
	}
}
