/*
 * Toggles the sniff list on a click of the control bar: a list that is GONE is shown through
 * showSniffer, and any other visibility hides it.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class SniffControlClickListener implements View.OnClickListener {
    final SniffPanel panel;

    SniffControlClickListener(SniffPanel sniffpanel) {
        panel = sniffpanel;
    }

    @Override
    public final void onClick(View view) {
        if (panel.listView.getVisibility() == View.GONE) {
            panel.showSniffer();
        } else {
            panel.hideSniffer();
        }
    }
}
