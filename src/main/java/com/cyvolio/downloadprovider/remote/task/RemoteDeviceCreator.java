/*
 * Rebuilds RemoteDevice objects from a Parcel for Android's Parcelable machinery, and allocates
 * RemoteDevice arrays of a requested size.
 */
package com.cyvolio.downloadprovider.remote.task;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteDeviceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new RemoteDevice(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new RemoteDevice[size];
	}
}
