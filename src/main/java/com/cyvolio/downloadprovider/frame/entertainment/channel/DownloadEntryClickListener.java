package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

/**
 * @功能简述 下载进度入口
 */
final class DownloadEntryClickListener implements View.OnClickListener {
    final GameChannelListFragment fragment;

    DownloadEntryClickListener(GameChannelListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the download entrance is active, its new-task mark is cleared first. The download list
     * opens in either case.
     */
    @Override
    public final void onClick(View v) {
        if(fragment.downloadEntranceView.isActive()) {
            DownloadService.getInstance().onDownloadEntranceOpened();
        }
        DownloadListActivity.start(fragment.getActivity());
    }
}
