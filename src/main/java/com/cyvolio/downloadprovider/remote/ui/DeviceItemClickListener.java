/*
 * Opens the remote task screen for a tapped row of the device list, but only when that device is
 * online.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.remote.task.RemoteDevice;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final RemoteLoginActivity activity;

	DeviceItemClickListener(RemoteLoginActivity remoteLoginActivity) {
		this.activity = remoteLoginActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RemoteDevice remoteDev = (RemoteDevice) this.activity.deviceAdapter.getItem(position);
		// Taps on offline devices do nothing.
		if (remoteDev.online) {
			Intent it = new Intent(this.activity, RemoteTaskActivity.class);
			// The device travels as the "dev" extra, so RemoteDevice must be a Serializable or
			// Parcelable type. The screen is started for a result, so its outcome returns to this
			// login activity.
			it.putExtra("dev", remoteDev);
			this.activity.startActivityForResult(it, 0x9999);
		}
	}
}
