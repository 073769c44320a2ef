/*
 * A mutable row record for the chooser; type decides which fields are filled, and icon starts null
 * until a background load sets it.
 */
package com.cyvolio.downloadprovider.openwith;

import android.graphics.Bitmap;

/** A row of the chooser: type 1000 an installed app, 1001 an app to download. */
final class OpenWithItem {
	final OpenWithActivity activity;
	String label;
	String size;
	String iconUrl;
	String extra;
	String downloadUrl;
	int type;
	Bitmap icon;

	private OpenWithItem(OpenWithActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte value is not stored.
	 */
	OpenWithItem(OpenWithActivity activity, byte unused) {
		this(activity);
	}
}
