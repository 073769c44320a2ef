/*
 * Draws rows straight from the activity's itemList, so the row count and contents follow that
 * list. After the list changes, the owner must call notifyDataSetChanged, as TaskStateListener
 * does.
 */
package com.cyvolio.downloadprovider.openwith;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/** The chooser's rows: icon, label, and for an app to download its size and a download mark. */
final class OpenWithAdapter extends BaseAdapter {
	final OpenWithActivity activity;

	private OpenWithAdapter(OpenWithActivity activity) {
		this.activity = activity;
	}

	/**
	 * This is the way in from the package; the byte value is not stored.
	 */
	OpenWithAdapter(OpenWithActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public int getCount() {
		return activity.itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the layout params of the item's root. A recycled
			// view is reused as it is, so every field below is reset on each call.
			convertView = LayoutInflater.from(activity).inflate(R.layout.open_with_item, null);
		}
		OpenWithItem item = activity.itemList.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.open_item_icon);
		// A row whose icon has not loaded yet shows the generic software icon until the loaded
		// bitmap is set.
		if (item.icon != null) {
			icon.setImageBitmap(item.icon);
		} else {
			icon.setImageResource(R.drawable.file_icon_software);
		}
		((TextView) convertView.findViewById(R.id.open_item_label)).setText(item.label);
		TextView info = (TextView) convertView.findViewById(R.id.open_item_info);
		// Installed apps hide the info line, so a recycled download row cannot leak its size text
		// into them.
		if (item.type == 1001) {
			info.setVisibility(View.VISIBLE);
			// A missing size is formatted as an empty string rather than the word null.
			info.setText(activity.getString(R.string.open_item_download, item.size == null ? "" : item.size));
		} else {
			info.setVisibility(View.GONE);
		}
		return convertView;
	}
}
