/*
 * Routes browser callbacks for SearchResultBrowserActivity back to that activity. Title changes go
 * to its title bar and opened URLs go through WebLauncher. Detected downloads either open a
 * download list or become tasks. Every download path stamps the current page URL and title from
 * PageState. The single and batch paths also report a stat event tagged with the activity's from
 * value. Page start and finish callbacks do nothing.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;

import com.cyvolio.downloadprovider.app.DownloadConfig;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.core.BrowserCallback;
import com.cyvolio.downloadprovider.web.core.PageState;

import java.util.ArrayList;
import java.util.List;

final class SearchBrowserCallback extends BrowserCallback {
    final SearchResultBrowserActivity activity;

    SearchBrowserCallback(SearchResultBrowserActivity browseractivity) {
        activity = browseractivity;
    }

    @Override
    public final void onTitleChanged(String s) {
        activity.titleBar.titleText.setText(s);
    }

    @Override
    public final void onOpenUrl(String s, Bundle nextAction) {
        WebLauncher.getInstance();
        WebLauncher.openUrl(activity, s);
    }

    @Override
    public final void onDownloadList(String s, ArrayList<DownData> downData, Bundle config) {
        DownloadConfig downloadConfig = new DownloadConfig(3, null, PageState.getPageTitle(), 0);
        downloadConfig.pageUrl = PageState.getPageUrl();
        downloadConfig.statSource = activity.from;
        WebLauncher.getInstance();
        WebLauncher.showDownloadList(activity, s, downData, downloadConfig);
    }

    @Override
    public final void onBatchDownload(List<DownData> downData) {
        activity.createTasks(downData, activity.mHandler, 22, null);
        for (int i = 0; i < downData.size(); i++)
            StatReporter3.reportTripleEvent(PageState.getPageUrl(), PageState.getPageTitle(), activity.from);

    }

    @Override
    public final void onPageStarted(String s) {
    }

    @Override
    public final void onLinkDownloadList(String url, ArrayList<DownData> downData, Bundle config) {
        DownloadConfig downloadConfig = new DownloadConfig(3, null, PageState.getPageTitle(), 0);
        downloadConfig.pageUrl = PageState.getPageUrl();
        WebLauncher.getInstance();
        WebLauncher.showDownloadList(activity, url, downData, downloadConfig);
    }

    @Override
    public final void onPageFinished(String s) {
    }

    @Override
    public final void onDownload(DownData downdata) {
        TaskInfo2 taskinfo ;
        taskinfo = new TaskInfo2(22, downdata.url, downdata.refUrl);
        taskinfo.pageUrl = PageState.getPageUrl();
        taskinfo.pageTitle = PageState.getPageTitle();
        activity.createTask(downdata, activity.mHandler, taskinfo);
        StatReporter3.reportTripleEvent(PageState.getPageUrl(), PageState.getPageTitle(), activity.from);
    }
}
