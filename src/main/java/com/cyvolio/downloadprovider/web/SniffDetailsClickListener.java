/*
 * A click on the details area collapses the sniff list and then hides the details area itself,
 * without touching the handle.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class SniffDetailsClickListener implements View.OnClickListener {
    final SniffPanel panel;

    SniffDetailsClickListener(SniffPanel sniffpanel) {
        panel = sniffpanel;
    }

    @Override
    public final void onClick(View view) {
        panel.hideSniffer();
        panel.detailsLayout.setVisibility(View.GONE);
    }
}
