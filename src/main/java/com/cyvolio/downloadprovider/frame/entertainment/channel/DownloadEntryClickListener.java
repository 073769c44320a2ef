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
     * When the download entrance is active, all downloads are paused first. The download list
     * opens in either case.
     */
    @Override
    public final void onClick(View v) {
        if(fragment.downloadEntranceView.isActive()) {
            DownloadService.getInstance().pauseAll();
        }
        DownloadListActivity.start(fragment.getActivity());
    }
}
