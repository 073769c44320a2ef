/*
 * List adapter that reads its rows from the activity's dataSource on every call, so it keeps no
 * copy of its own. getView fills a recycled or new row, sets the item's play base and key, and
 * wires the three buttons to one listener. That listener dispatches by view id to static methods
 * of CloudListBTFileActivity.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * Rows of the loader's files: name and size, play (videos only), download and info.
 */
final class CloudListBTFileAdapter extends BaseAdapter {
	final CloudListBTFileActivity activity;

	CloudListBTFileAdapter(CloudListBTFileActivity activity, byte b) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null dataSource shows an empty list.
		return activity.dataSource == null ? 0 : activity.dataSource.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataSource.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_list_bt_file_item, parent, false);
		}
		final BtFileInfo item = activity.dataSource.getItems().get(position);
		// Writes the play fields onto the item itself each time its row is drawn: a url U with
		// index 3 gives base "U/" and key "3".
		item.playBase = item.url + "/";
		item.playKey = String.valueOf(item.fileIndex);
		((TextView) view.findViewById(R.id.cloud_list_item_name)).setText(item.name);
		((TextView) view.findViewById(R.id.cloud_list_item_filesize)).setText(item.size > 0
				? FileSizeUtil.formatSizeWithPrecision(item.size, 2) : activity.getString(R.string.cloud_list_unknow_size));
		View play = view.findViewById(R.id.cloud_list_bt_item_play);
		// GONE rather than INVISIBLE, so non-video rows give up the button's space. It is set on
		// every call because the row may be recycled.
		play.setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.cloud_list_bt_item_play) {
					CloudListBTFileActivity.playItem(activity, item);
				} else if (v.getId() == R.id.cloud_list_bt_item_download) {
					CloudListBTFileActivity.downloadItem(activity, item);
				} else {
					CloudListBTFileActivity.showInfoDialog(activity, item);
				}
			}
		};
		// The listener is set anew on each call, so a recycled row acts on the item it now shows,
		// not the one it showed before.
		play.setOnClickListener(listener);
		view.findViewById(R.id.cloud_list_bt_item_download).setOnClickListener(listener);
		view.findViewById(R.id.cloud_list_bt_item_info).setOnClickListener(listener);
		return view;
	}
}
