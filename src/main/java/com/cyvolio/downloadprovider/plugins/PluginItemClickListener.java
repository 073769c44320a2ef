/*
 * Click handler for one recommended plugin item. It stores consume info built from the item's
 * source and id, opens the item's URL in the in-app web page with the item's title, then reports
 * the open with code "2003" and the title.
 */
package com.cyvolio.downloadprovider.plugins;

import android.view.View;

import com.cyvolio.downloadprovider.frame.thunder.AlignPosition;
import com.cyvolio.downloadprovider.model.ConsumeInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class PluginItemClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final PluginItem item;

    PluginItemClickListener(RecommendAdapter recommendAdapter, PluginItem pluginItem) {
        this.adapter = recommendAdapter;
        this.item = pluginItem;
    }

    @Override
    public final void onClick(View view) {
        // The id goes through Math.abs, so an item id of -42 is recorded as 42; the first
        // ConsumeInfo argument is always an empty string.
        WebLauncher.getInstance().setConsumeInfo(new ConsumeInfo("", this.item.getSource(), Math.abs(this.item.getId()), AlignPosition.TOP));
        WebLauncher.getInstance();
        WebLauncher.openWebPage(this.adapter.context, this.item.getUrl(), this.item.getTitle(), 25);
        StatReporter3.reportAppOpen("2003", this.item.getTitle());
    }
}
