/*
 * Handler bound to a recommendation adapter. Only a message with what 1000 and arg1 0 makes the
 * adapter redraw its rows. Any other message just falls through to the base handler.
 */
package com.cyvolio.downloadprovider.plugins;

import android.os.Handler;
import android.os.Message;

final class PluginAdapterHandler extends Handler {
    final RecommendAdapter adapter;

    PluginAdapterHandler(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Refresh the list only when arg1 is 0
                if (msg.arg1 == 0) {
                    this.adapter.notifyDataSetChanged();
                    break;
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
