/*
 * Starts playback of the tapped history entry by copying its identifiers, size, name and source
 * url into a VideoResource and handing it to PlayUrlHelper.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

final class HistoryItemClickListener implements OnItemClickListener
{
	final VodHistoryActivity activity;
	
	HistoryItemClickListener(VodHistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions outside items, such as the footer row at index items.size(), are ignored.
		if (activity.items != null &&
			position >= 0 &&
			position < activity.items.size())
		{
			HistoryItem item = activity.items.get(position);
			
			VideoResource resource = new VideoResource();
			resource.cid = item.cid;
			resource.fileSize = item.fileSize;
			resource.gcid = item.gcid;
			resource.title = item.fileName;
			resource.url = item.srcUrl;
			// Format and play type are fixed for every history entry, whatever the item holds.
			resource.format = VideoFormat.flv;
			resource.playType = PlayType.vod_history;
			PlayUrlHelper.getInstance().startPlay(activity, resource);
		}
	}
}
