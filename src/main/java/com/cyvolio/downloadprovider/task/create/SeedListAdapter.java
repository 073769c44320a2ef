/*
 * Adapts BtFileExplorerActivity's mSeedInfos to rows, reading that list and mSelected straight
 * from the activity on every call. The activity must therefore call notifyDataSetChanged after
 * changing either one. Each row shows the name, the formatted size and a checkbox whose state is
 * worked out from mSelected.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TorrentSeedInfo;
import com.cyvolio.downloadprovider.util.SizeFormatter;

/**
 * Rows of the torrent's files: name, size and whether the file is chosen.
 */
final class SeedListAdapter extends BaseAdapter {
	private final BtFileExplorerActivity activity;

	SeedListAdapter(BtFileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mSeedInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.mSeedInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a different file once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.bt_file_explorer_item, parent, false);
		}
		TorrentSeedInfo info = activity.mSeedInfos.get(position);
		((TextView) view.findViewById(R.id.bt_file_name)).setText(info.mFileName);
		((TextView) view.findViewById(R.id.bt_file_size)).setText(SizeFormatter.format(info.mFileSize, false));
		// Selection is matched by mFileIndex, not by object identity, so a selected entry that is
		// another object with the same index still checks the row. The scan is linear in
		// mSelected.
		boolean checked = false;
		for (TorrentSeedInfo selected : activity.mSelected) {
			if (selected.mFileIndex == info.mFileIndex) {
				checked = true;
				break;
			}
		}
		((CheckBox) view.findViewById(R.id.bt_file_check)).setChecked(checked);
		return view;
	}
}
