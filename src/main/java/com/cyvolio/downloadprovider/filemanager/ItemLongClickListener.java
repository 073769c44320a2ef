/*
 * Enters select mode on a long press, with the pressed folder already marked.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;
import android.widget.AdapterView;

/** A long press starts select mode with the pressed folder chosen. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PhotoDirBrowserActivity activity;

	ItemLongClickListener(PhotoDirBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Read-only screens and a browser already in select mode ignore the press; returning false
		// leaves it unconsumed.
		if (activity.readOnly || activity.mode == 1) {
			return false;
		}
		activity.selectedItems.get(position).selected = true;
		activity.setMode(1);
		activity.refreshViews();
		// True consumes the press once the folder is marked and the views are redrawn in select
		// mode.
		return true;
	}
}
