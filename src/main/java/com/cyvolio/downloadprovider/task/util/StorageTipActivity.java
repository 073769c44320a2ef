/*
 * Exists only to host a one-button dialog that names FileConfig's download path. The activity sets
 * no layout of its own. The button both dismisses the dialog and finishes the activity, so nothing
 * is left on screen.
 */
package com.cyvolio.downloadprovider.task.util;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.pad.R;

/**
 * The first-task guide, started by the download engine once the first task of an install is
 * created: tells the user where downloads are stored, then closes.
 */
public class StorageTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		popupOneBtnDialog(getString(R.string.download_list_tip_first_task, FileConfig.getDownloadPath()), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}
}
