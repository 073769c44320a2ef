/*
 * Presents the activity's devices list as rows styled by whether each device is online. Rows are
 * recycled: a new row is inflated only when no convertView is given, and its views are cached in a
 * DeviceViewHolder stored as the row's tag. Every row reports an item id of 0.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;

final class RemoteDeviceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final RemoteLoginActivity activity;

	public RemoteDeviceAdapter(RemoteLoginActivity remoteLoginActivity) {
		this.activity = remoteLoginActivity;
		this.inflater = LayoutInflater.from(remoteLoginActivity.getApplicationContext());
	}

	@Override
	public final int getCount() {
		// The list is read on each call, so changes show after notifyDataSetChanged.
		return this.activity.devices.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.devices.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RemoteDevice remoteDev = (RemoteDevice) getItem(position);
		View rowView;
		DeviceViewHolder dvh;
		if (convertView == null) {
			// With no parent given, the layout attributes of the XML root element are not applied.
			rowView = this.inflater.inflate(R.layout.remote_device_item, null);
			dvh = new DeviceViewHolder(this.activity, (byte) 0);
			dvh.icon = (ImageView) rowView.findViewById(R.id.remote_dev_item_icon);
			dvh.name = (TextView) rowView.findViewById(R.id.remote_dev_item_name);
			dvh.onlineStatus = (TextView) rowView.findViewById(R.id.remote_dev_item_isonline);
			dvh.arrow = (ImageView) rowView.findViewById(R.id.remote_dev_item_arrow);
			rowView.setTag(dvh);
		} else {
			rowView = convertView;
			dvh = (DeviceViewHolder) convertView.getTag();
		}
		// A recycled row keeps its previous device's styling, so each branch below sets the icon,
		// the text colour and both visibilities again.
		dvh.name.setText(remoteDev.name);
		if (remoteDev.online) {
			dvh.icon.setImageResource(R.drawable.rc_device_item_icon_nor);
			// INVISIBLE, so the status text still takes up its layout space.
			dvh.onlineStatus.setVisibility(View.INVISIBLE);
			dvh.arrow.setVisibility(View.VISIBLE);
			dvh.name.setTextColor(-13421773);
			// The arrow image is set only here. Offline rows hide the arrow, so an image left from
			// another row never shows.
			dvh.arrow.setImageResource(R.drawable.rc_device_item_arrow);
		} else {
			dvh.name.setTextColor(-6710887);
			dvh.icon.setImageResource(R.drawable.rc_device_item_icon_dis);
			dvh.onlineStatus.setVisibility(View.VISIBLE);
			dvh.arrow.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
}
