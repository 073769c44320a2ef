/*
 * Dispatches clicks on the search-style title bar by view id. Each of the four handled controls
 * opens its destination first and then reports a statistic: the site index page, the search
 * screen, the download list, or the QR code camera. Any other id is ignored.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.CommonSearchStyleTitleBar;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;
import com.cyvolio.downloadprovider.search.SearchIndexActivity;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class TitleBarClickListener
    implements android.view.View.OnClickListener {

  TitleBarClickListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.common_title_edit_sytle_left:
        WebLauncher.getInstance();
        // Opens a fixed site index address in the built-in browser, tagged with the homepage page
        // type.
        WebLauncher.openUrl(BrothersApplication.instance, "http://m.appportal.example/v2/site/site_index_3.4.html", false, BrowserPageInfo.homepage);
        CommonSearchStyleTitleBar.reportSearchKeyword("site");
        break;
      case R.id.common_title_edit_sytle_edit:
        // The search screen is seeded with the title bar's current search hint.
        SearchIndexActivity.launch(fragment.mActivity, fragment.titleBar.getSearchHint());
        CommonSearchStyleTitleBar.reportSearchKeyword("search");
        break;
      case R.id.common_title_edit_sytle_download_entrance:
        // DownloadService is notified only when the entrance reports ready, but the download list
        // opens either way.
        if (fragment.titleBar.isDownloadEntranceReady())
          DownloadService.getInstance().onDownloadEntranceClicked();
        DownloadListActivity.start(fragment.getActivity());
        // This branch reports a module click rather than a search keyword.
        StatReporter3.reportModuleClick("home");
        break;
      case R.id.search_qrcode:
        fragment.mActivity.startActivity(new Intent(fragment.mActivity, CameraActivity.class));
        CommonSearchStyleTitleBar.reportSearchKeyword("qrcode");
        break;
      default:
        break;
    }
  }

  final TrendFragment fragment;
}
