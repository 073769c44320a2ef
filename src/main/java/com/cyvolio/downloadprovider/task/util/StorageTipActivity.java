package com.cyvolio.downloadprovider.task.util;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

/**
 * Started by the download engine when the download storage runs full: tells the user, then
 * closes.
 */
public class StorageTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		popupOneBtnDialog(getString(R.string.download_list_tip_storage), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}
}
