/*
 * Puts a bitmap loaded elsewhere into the row given by arg1 and redraws the list.
 */
package com.cyvolio.downloadprovider.openwith;

import android.graphics.Bitmap;
import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.util.ImageResult;

/** An app icon loaded in the background (arg1 = row) is shown in its row. */
final class TaskStateListener implements MessageCallback {
	final OpenWithActivity activity;

	TaskStateListener(OpenWithActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Accepts either an ImageResult wrapper or a bare Bitmap; anything else is ignored.
		Bitmap icon = msg.obj instanceof ImageResult ? ((ImageResult) msg.obj).bitmap
				: msg.obj instanceof Bitmap ? (Bitmap) msg.obj : null;
		// The bounds check drops results for rows that no longer exist, for example after the list
		// has shrunk.
		if (icon != null && msg.arg1 >= 0 && msg.arg1 < activity.itemList.size()) {
			activity.itemList.get(msg.arg1).icon = icon;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
