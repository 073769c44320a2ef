/*
 * Refreshes the sniffer list when a message with what 1000 and arg1 0 arrives; SnifferListAdapter
 * hands this handler to ImageLoader2 when it loads the poster.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler {
	final SnifferListAdapter adapter;
    AdapterRefreshHandler(SnifferListAdapter adapter) {
    	this.adapter = adapter;
    }
    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 1000:           
          if (msg.arg1 == 0) {
            adapter.notifyDataSetChanged();
          }
          break;
      }
    }
}
