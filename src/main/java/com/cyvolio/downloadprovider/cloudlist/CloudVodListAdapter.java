/*
 * Draws CloudVodList's shown records and sends each row gesture back to the list. Selection state
 * comes from the list's key sets through isVodSelected, so the adapter keeps only the last tapped
 * position. Each bind attaches new listeners that capture the row's current record and position,
 * so recycled views act on what they now show.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.common.yunbo.XLYB_VODINFO;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * Rows of CloudVodList.showingVodInfos: name, size and time, and the select box in edit mode. A
 * tap selects in edit mode and otherwise opens the record; a long press starts edit mode.
 */
final class CloudVodListAdapter extends BaseAdapter {
	final CloudVodList vodList;
	/** Position of the row last acted on, or -1. */
	public int mSelectedPosition = -1;

	CloudVodListAdapter(CloudVodList vodList) {
		this.vodList = vodList;
	}

	@Override
	public int getCount() {
		return vodList.showingVodInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vodList.showingVodInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids; rows are only appended or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_vod_list_item, parent, false);
		}
		// A known size shows with two digits of precision, two spaces, then the create time; a
		// size of zero or less shows only the time.
		final XLYB_VODINFO info = vodList.showingVodInfos.get(position);
		((TextView) view.findViewById(R.id.cloud_list_item_name)).setText(info.file_name);
		((TextView) view.findViewById(R.id.cloud_list_item_filesize)).setText(info.file_size > 0
				? FileSizeUtil.formatSizeWithPrecision(info.file_size, 2) + "  " + info.createtime : info.createtime);
		ImageView select = (ImageView) view.findViewById(R.id.cloud_list_item_btn_select_icon);
		select.setVisibility(vodList.editMode ? View.VISIBLE : View.GONE);
		select.setImageResource(CloudVodList.isVodSelected(vodList, info.src_url, info.url_hash)
				? R.drawable.big_selected : R.drawable.big_unselected);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the branch, so taps in edit mode update it too.
				mSelectedPosition = position;
				if (vodList.editMode) {
					vodList.toggleSelected(info);
				} else {
					vodList.openRecord(info);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// startEditMode ignores presses once edit mode is on. Returning true consumes the
				// long press, so the tap listener does not also fire.
				vodList.startEditMode(info);
				return true;
			}
		});
		return view;
	}
}
