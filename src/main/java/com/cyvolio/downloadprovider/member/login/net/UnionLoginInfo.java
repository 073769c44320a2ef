/*
 * A parcelable record of one third-party login entry: eight strings for its name, its images, its
 * page and its redirect, plus two icon ints that start at ICON_LOADED. CREATOR rebuilds the record
 * from a parcel.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One third-party login entry of the login config list (login.xml). Written to a parcel in the
 * order UnionLoginInfoCreator reads it back.
 */
public final class UnionLoginInfo implements Parcelable
{
	/** The message an entry's icon result comes back under to the login screen's handler. */
	public static final int ICON_LOADED = 264286;
	public static final Parcelable.Creator CREATOR = new UnionLoginInfoCreator();

	public String title;
	public String mobileSupport;
	public String imageB;
	public String imageM;
	public String imageS;
	public String url;
	public String redirectKey;
	public String redirectUrl;
	public int iconId = ICON_LOADED;
	public int iconType = ICON_LOADED;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the eight strings are written, in this fixed order, and the icon ints are not; the
		// reading side must take the strings in the same order.
		dest.writeString(title);
		dest.writeString(mobileSupport);
		dest.writeString(imageB);
		dest.writeString(imageM);
		dest.writeString(imageS);
		dest.writeString(url);
		dest.writeString(redirectKey);
		dest.writeString(redirectUrl);
	}
}
