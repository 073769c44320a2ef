/*
 * Handles a tap on a poster or novel row. It reads the FilmInfo stored in the tapped view's tag
 * and opens its detail URL through WebLauncher, using the source code that getReportFrom gives for
 * the fragment's category. It then reports the channel open with that category. A view without a
 * FilmInfo tag does nothing.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.channel.FilmInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ItemClickListener implements View.OnClickListener {

    final ChannelListAdapter adapter;

    ItemClickListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        FilmInfo filmInfo = (FilmInfo) view.getTag();
        if (filmInfo != null) {
            String detailUrl = filmInfo.detailUrl;
            WebLauncher.getInstance();
            WebLauncher.openWebPage(adapter.activity, detailUrl, "", ChannelListAdapter.getReportFrom(adapter.fragment.category));
            if (adapter.fragment != null) {
                String category = adapter.fragment.category;
                StatReporter3.reportChannelOpen(category);
            }
        }
    }
}
