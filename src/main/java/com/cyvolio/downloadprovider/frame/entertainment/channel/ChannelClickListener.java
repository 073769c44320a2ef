/*
 * Click listener holding a GameChannelListFragment; its onClick reads the clicked view's id and
 * does nothing further with it.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
    final GameChannelListFragment fragment;

    ChannelClickListener(GameChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }
}
