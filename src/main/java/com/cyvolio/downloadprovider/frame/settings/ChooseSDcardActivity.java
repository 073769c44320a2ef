/*
 * Settings screen that stores where new downloads go. A tap on the phone or SD card row saves a
 * storage type (1 or 2) and a "download" folder under that root, then shows the path FileConfig
 * now holds; any other click closes the screen.
 */
package com.cyvolio.downloadprovider.frame.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/**
 * The download folder: on the phone's storage or on the SD card. New tasks go to the chosen one.
 */
public class ChooseSDcardActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, ChooseSDcardActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_sdcard);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.settings_folder);
		titleBar.backButton.setOnClickListener(this);
		findViewById(R.id.choose_sdcard_phone).setOnClickListener(this);
		View sdcard = findViewById(R.id.choose_sdcard_card);
		sdcard.setOnClickListener(this);
		// The card row is disabled when the card is not writable, so its clicks never reach
		// choose.
		sdcard.setEnabled(StorageUtils.isSdCardWritable());
		showCurrent();
	}

	private void showCurrent() {
		((TextView) findViewById(R.id.choose_sdcard_current)).setText(FileConfig.getDownloadPath());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.choose_sdcard_phone) {
			choose(1, StorageUtils.getPhoneStoragePath());
		} else if (id == R.id.choose_sdcard_card) {
			choose(2, StorageUtils.getSdCardPath());
		} else {
			// The back button, or any other view, closes the screen.
			finish();
		}
	}

	private void choose(int storageType, String root) {
		if (root == null) {
			// Without a root, neither the type nor the path changes.
			return;
		}
		// The type and the path are written one after the other, and only together after a root
		// was found.
		ConfigManager.getInstance().put(ConfigManager.KEY_STORAGE_TYPE, storageType);
		// A root of /storage/card gives /storage/card/download as the path.
		FileConfig.setDownloadPath(new File(root, "download").getAbsolutePath());
		showCurrent();
	}
}
