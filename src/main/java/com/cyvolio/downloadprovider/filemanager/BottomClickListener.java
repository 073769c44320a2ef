/*
 * Saves the folder the chooser is currently showing as the download folder, after checking it
 * exists and can be written to.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/** "Download here": the folder shown becomes the download folder. */
final class BottomClickListener implements View.OnClickListener {
	final PathChooserActivity activity;

	BottomClickListener(PathChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String path = activity.fileList.getCurrentPath();
		File dir = path == null ? null : new File(path);
		// No path, a path that is not a directory, or one without write permission: the user is
		// told and the chooser stays open so another folder can be picked.
		if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
			ToastUtil.showToast(activity, activity.getString(R.string.path_chooser_not_writable));
			return;
		}
		// Saved before the chooser closes; the confirming toast shows the saved path.
		FileConfig.setDownloadPath(path);
		ToastUtil.showToast(activity, activity.getString(R.string.path_chooser_saved, path));
		activity.finish();
	}
}
