/*
 * Opens the download list from the title-bar entrance. Before that it clears the download
 * service's notice when the entrance shows one and reports the click to statistics.
 */
package com.cyvolio.downloadprovider.benefit;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class DownloadListClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  DownloadListClickListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.titleBar.downloadEntranceView.hasNotice())
      DownloadService.getInstance().clearNotice();
    StatReporter3.reportModuleClick("user");
    DownloadListActivity.start(this.activity);
  }
}
