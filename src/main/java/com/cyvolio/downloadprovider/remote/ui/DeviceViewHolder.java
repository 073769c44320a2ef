/*
 * Caches the four views of one device row so RemoteDeviceAdapter can rebind a recycled row without
 * searching its layout again.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
	public ImageView arrow;
	public ImageView icon;
	public TextView name;
	public TextView onlineStatus;
	final RemoteLoginActivity activity;

	private DeviceViewHolder(RemoteLoginActivity remoteLoginActivity) {
		this.activity = remoteLoginActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	DeviceViewHolder(RemoteLoginActivity remoteLoginActivity, byte unused) {
		this(remoteLoginActivity);
	}
}
