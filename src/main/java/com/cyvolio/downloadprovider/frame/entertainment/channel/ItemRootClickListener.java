/*
 * Row listener: tapping anywhere on a game row does what the download button does, starting the
 * download through the adapter's fragment and marking the item downloaded.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.channel.ItemInfo;

final class ItemRootClickListener implements View.OnClickListener {
    final ItemInfo item;
    final GameChannelAdapter adapter;

    ItemRootClickListener(GameChannelAdapter adapter, ItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.fragment.startDownload(item);
        item.downloaded = true;
    }
}
