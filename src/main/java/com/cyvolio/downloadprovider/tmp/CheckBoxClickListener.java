/*
 * Keeps the activity's selectedFiles in step with one row's checkbox: checking it adds the row's
 * file, unchecking removes it, and the handler is then asked to refresh the selection display.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.View;
import android.widget.CheckBox;

import java.io.File;

final class CheckBoxClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	final File file;

	CheckBoxClickListener(FileListAdapter fileListAdapter, File itemFile) {
		super();
		this.adapter = fileListAdapter;
		this.file = itemFile;
	}

	@Override
	public final void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		int index = adapter.activity.selectedFiles.indexOf(file);
		if (checkBox.isChecked()) {
			if (index == -1) {		
				//避免重复添加
				adapter.activity.selectedFiles.add(file);
			}
		} else {
			if (index != -1) {
				adapter.activity.selectedFiles.remove(index);
			}
		}

		// FileListHandler answers message 1000 by calling updateSelectedState.
		adapter.activity.handler.sendEmptyMessage(1000);
	}
}
