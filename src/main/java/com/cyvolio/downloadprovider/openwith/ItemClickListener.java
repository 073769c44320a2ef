/*
 * Handles a tap in the chooser by looking up the row in the activity's itemList at the tapped
 * position.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.util.FileUtil;

/**
 * A local app (1000) opens the file, and becomes the extension's default when the box is ticked;
 * an app to download (1001) becomes a download task.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final OpenWithActivity activity;

	ItemClickListener(OpenWithActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OpenWithItem item = activity.itemList.get(position);
		if (item.type == 1000) {
			ResolveInfo app = OpenWithActivity.findLocalApp(activity, item);
			// If the installed app can no longer be found, nothing is launched, but the chooser
			// still closes.
			if (app != null) {
				ComponentName component = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
				// The default is saved before launching, under the same extension key
				// FileOpener.open reads, so later opens of this extension skip the chooser. commit
				// writes synchronously.
				if (activity.setCheckBox.isChecked()) {
					String ext = FileUtil.getExtensionOrDefault(activity.filePath, "null").toLowerCase();
					activity.getSharedPreferences(FileOpener.PREFS_DEFAULT_APPS, Context.MODE_PRIVATE).edit()
							.putString(ext, component.flattenToString()).commit();
				}
				// Reuses FileOpener's intent so the data type and NEW_TASK flag match the direct
				// path.
				Intent intent = FileOpener.viewIntent(activity.filePath);
				intent.setComponent(component);
				activity.startActivity(intent);
			}
		} else if (item.type == 1001) {
			OpenWithActivity.downloadApp(activity, item);
		}
		// Every tap closes the chooser, whatever the row type.
		activity.finish();
	}
}
