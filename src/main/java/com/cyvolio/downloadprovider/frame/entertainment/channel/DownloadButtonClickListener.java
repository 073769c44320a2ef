/*
 * Download button listener bound to one row's ItemInfo: a click starts the download through the
 * adapter's fragment, then sets the item's downloaded flag, which getView reads to draw the button
 * as downloaded.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.channel.ItemInfo;

final class DownloadButtonClickListener implements View.OnClickListener {
    final ItemInfo item;
    final GameChannelAdapter adapter;

    DownloadButtonClickListener(GameChannelAdapter adapter, ItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.fragment.startDownload(item);
        item.downloaded = true;
    }
}
