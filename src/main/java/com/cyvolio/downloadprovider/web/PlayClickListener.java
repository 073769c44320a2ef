/*
 * Handles a tap on a sniffed item's play button. It first calls the panel's hideAll, then builds a
 * VideoResource from the item's DownData and hands it to PlayUrlHelper to play on the panel's
 * activity. Finally it sends the usage stats.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

final class PlayClickListener implements View.OnClickListener {
        final SnifferListAdapter adapter;
        final DownData downData;

         PlayClickListener(SnifferListAdapter adapter, DownData downData) {
           this.adapter = adapter;
           this.downData = downData;
         }

        @Override
        public final void onClick(View v) {
          adapter.owner.hideAll();
          VideoResource resource = new VideoResource();
          resource.cid = downData.cid;
          resource.gcid = downData.gcid;
          resource.fileSize = downData.fileSize;
          resource.title = downData.name;
          resource.url = downData.url;
          // Play type and format are fixed to webpage and flv for every item, whatever the item's
          // url points to.
          resource.playType = PlayType.webpage;
          resource.format = VideoFormat.flv;
          PlayUrlHelper.getInstance().play(adapter.owner.activity, resource);
          // The vod action stat is always sent, while the resource stat needs the panel callback
          // for its id and source.
          StatReporter3.reportTaskAction(3212, "vod", null);
          if (adapter.owner.callback != null) {
        	  StatReporter3.reportResourceConsume("play", adapter.owner.callback.statId, adapter.owner.callback.statSource);
          }
        }
      }
