/*
 * Parcelable, so a device can be written to and read from Parcels. The main constructor writes the
 * one id into all four id fields and the name into both name fields. writeToParcel stores only
 * peerId and name, and the Parcel constructor rebuilds the aliases through the main constructor,
 * so after a round trip every id field equals peerId and deviceName equals name.
 */
package com.cyvolio.downloadprovider.remote.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device of the user's account that takes remote downloads, as listPeer reports it. The peer id
 * is read under several names (peerId, deviceId, id, deviceKey), the name as name and deviceName.
 */
public final class RemoteDevice implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RemoteDeviceCreator();

	public String peerId;
	public String deviceId;
	public String id;
	public String deviceKey;
	public int type;
	public String name;
	public String deviceName;
	public String ip;
	public int port;
	public boolean online;
	public int status;
	public String lastLoginTime;
	/** Download folders joined by ';'. */
	public String paths;
	/** The folder chosen for new tasks; null means the first of paths. */
	public String downloadPath;

	public RemoteDevice(String pid, int type, String name, String pathList, String ip, int port, boolean online,
			int status, String lastLoginTime) {
		this.peerId = this.deviceId = this.id = this.deviceKey = pid;
		this.type = type;
		this.name = this.deviceName = name;
		this.paths = pathList;
		this.ip = ip;
		this.port = port;
		this.online = online;
		this.status = status;
		this.lastLoginTime = lastLoginTime;
	}

	RemoteDevice(Parcel in, byte unused) {
		// Java evaluates arguments left to right, so the reads follow writeToParcel's order:
		// peerId, type, name, paths, ip, port, online, status, lastLoginTime. downloadPath is read
		// last.
		this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(),
				in.readInt() == 1, in.readInt(), in.readString());
		downloadPath = in.readString();
	}

	public final void setPaths(String paths) {
		this.paths = paths;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(peerId);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(paths);
		dest.writeString(ip);
		dest.writeInt(port);
		// online travels as 1 or 0 and is read back by comparing with 1.
		dest.writeInt(online ? 1 : 0);
		dest.writeInt(status);
		dest.writeString(lastLoginTime);
		dest.writeString(downloadPath);
	}

	@Override
	public String toString() {
		// For example: pid[p1]name[PC]online[true]paths[D:\dl;E:\dl]; ip, port and status are left
		// out.
		return "pid[" + peerId + "]name[" + name + "]online[" + online + "]paths[" + paths + "]";
	}
}
