/*
 * Handles a tap on a sniffed item's download button. It passes the item's DownData to the panel's
 * listener, marks the item downloaded, and disables the button with the same label getView shows
 * for downloaded items. When the panel has a callback, it then reports a download stat.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;
import android.widget.Button;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.url.DownData;

final class DownloadClickListener implements View.OnClickListener {
        final SnifferListAdapter adapter;
        final int position;
        final DownData downData;

        DownloadClickListener(SnifferListAdapter adapter, int position, DownData downData) {
          this.adapter = adapter;
          this.position = position;
          this.downData = downData;
        }

        @Override
        public final void onClick(View v) {   
          new StringBuilder("holder.download onClick , mOnListItemClicked = ").append(adapter.owner.listener).append(" , position = ").append(position);
          int realPosition = position;
          // position is the list row, not the item index. When a header row is shown (a
          // SniffDetailInfo callback in displayMode 1), row 3 maps to item 2, the same mapping
          // getView uses.
          if (adapter.owner.callback instanceof SniffDetailInfo && adapter.owner.callback.displayMode == 1 && position > 0) {
            realPosition = position - 1;
          }
          // The listener runs only when it is set and the mapped index is inside items.
          if (adapter.owner.listener != null && realPosition < adapter.items.size()) {
        	adapter.owner.listener.onResult(downData);
            downData.downloaded = true;
            ((Button)v).setEnabled(false);
            ((Button)v).setText("已下载");
          }
          if (adapter.owner.callback != null) {
        	  StatReporter3.reportResourceConsume("down", adapter.owner.callback.statId, adapter.owner.callback.statSource);
          }
        }
      }
