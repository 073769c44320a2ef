/*
 * Flips an item's collapsed flag when its row is tapped, asks the adapter to redraw, and at once
 * updates the captured name view and arrow. Collapsed means an ellipsized name with a down arrow;
 * expanded means the full name with an up arrow. Updating the views directly keeps the tapped row
 * right before getView runs again, and getView reads the same flag.
 */
package com.cyvolio.downloadprovider.web;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.url.DownData;

final class ToggleTitleClickListener implements View.OnClickListener {
        final SnifferListAdapter adapter;
        final DownData downData;
        final TextView titleView;
        final ImageView arrowView;

        ToggleTitleClickListener(SnifferListAdapter adapter, DownData downData, TextView titleView, ImageView arrowView) {
          this.adapter = adapter;
          this.downData = downData;
          this.titleView = titleView;
          this.arrowView = arrowView;
        }

        @Override
        public final void onClick(View v) {
          downData.collapsed = !downData.collapsed;
          adapter.notifyDataSetChanged();
          if (downData.collapsed) {
        	titleView.setEllipsize(TextUtils.TruncateAt.END);
            arrowView.setImageResource(R.drawable.sniffer_item_arrow_down);
          } else {
        	titleView.setEllipsize(null);
            arrowView.setImageResource(R.drawable.sniffer_item_arrow_up);
          }
        }
      }
