/*
 * Rebuilds a UnionLoginInfo from a Parcel by reading eight strings. Parcel reads are positional,
 * so their order must match the order in which the fields were written.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.Parcel;
import android.os.Parcelable;

final class UnionLoginInfoCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel source)
	{
		UnionLoginInfo info = new UnionLoginInfo();
		info.title = source.readString();
		info.mobileSupport = source.readString();
		info.imageB = source.readString();
		info.imageM = source.readString();
		info.imageS = source.readString();
		info.url = source.readString();
		info.redirectKey = source.readString();
		info.redirectUrl = source.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size)
	{
		// Returns an array of the given size whose slots are all null.
		return new UnionLoginInfo[size];
	}
}
