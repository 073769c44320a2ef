/*
 * A dialog that reads a name, creates that folder inside the browser's current folder and reloads
 * the browser. OK with a bad name or a failed create shows a toast and keeps the dialog open;
 * cancel or success dismisses it.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/** Asks for a name and makes that folder in the browser's current folder. */
public final class PathDialog extends BaseDialog implements View.OnClickListener {
	private final FileManagerDirView dirView;
	private final EditText nameEdit;

	public PathDialog(Context context, FileManagerDirView dirView) {
		super(context, R.style.bt_dialog);
		this.dirView = dirView;
		setContentView(R.layout.filemanager_path_dialog);
		nameEdit = (EditText) findViewById(R.id.new_name);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// Surrounding spaces are trimmed; a blank name shows a toast and the dialog stays
			// open.
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(getContext(), getContext().getString(R.string.path_dialog_empty));
				return;
			}
			// The name is taken relative to the browser's current folder; a name such as a/b
			// creates both levels through mkdirs.
			File dir = new File(dirView.getCurrentPath(), name);
			// An existing name, file or folder, and a failed mkdirs both show the failure toast
			// and keep the dialog open.
			if (dir.exists() || !dir.mkdirs()) {
				ToastUtil.showToast(getContext(), getContext().getString(R.string.path_dialog_failed));
				return;
			}
			// Lists the folder again so the new folder shows in sorted order.
			dirView.loadItems();
			dirView.refreshView();
		}
		// Reached by cancel and by a successful create.
		dismiss();
	}
}
