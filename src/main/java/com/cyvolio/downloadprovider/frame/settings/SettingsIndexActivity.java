/*
 * Builds the settings menu from two parallel tables and sends each tap to its screen. onCreate
 * walks ITEMS and TITLES together, giving every row its title and this activity as click listener.
 * The title bar's back button shares that listener. onClick matches the view id against the row
 * ids, and a tap that matches none of them, which is the back button, closes the screen.
 */
package com.cyvolio.downloadprovider.frame.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.benefit.BenefitCenterActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.filemanager.FileManagerIndexActivity;
import com.cyvolio.downloadprovider.frame.settings.ui.SettingsItem;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.plugins.PluginInfo;
import com.cyvolio.downloadprovider.plugins.RelatedRecommendActivity;
import com.cyvolio.downloadprovider.promotion.PromotionManager3;
import com.cyvolio.downloadprovider.remote.ui.RemoteLoginActivity;

/**
 * The settings entries: download settings, download folder, speed check, help, remote downloads, file
 * manager, benefit centre, free high-speed traffic, related recommendations (the plugin list: the code
 * has no source of plugin items, so it opens empty, with its guess-like entry).
 */
public class SettingsIndexActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row view ids. TITLES must hold the string for each row at the same index, and if TITLES is
	 * shorter than ITEMS, onCreate throws.
	 */
	private static final int[] ITEMS = { R.id.settings_index_task, R.id.settings_index_folder,
			R.id.settings_index_speed, R.id.settings_index_help, R.id.settings_index_remote, R.id.settings_index_files,
			R.id.settings_index_benefit, R.id.settings_index_traffic, R.id.settings_index_related };
	private static final int[] TITLES = { R.string.settings_task, R.string.settings_folder,
			R.string.settings_speed_detection, R.string.settings_help, R.string.remote_control_title,
			R.string.frame_download_index_filemanager_primary, R.string.user_center_fuli_center,
			R.string.promotion_traffic_title, R.string.related_recommend_title };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_index);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.settings_title);
		titleBar.backButton.setOnClickListener(this);
		for (int i = 0; i < ITEMS.length; i++) {
			// Each id must name a SettingsItem in settings_index, because the cast fails on any
			// other view type.
			SettingsItem item = (SettingsItem) findViewById(ITEMS[i]);
			item.setTitle(TITLES[i]);
			item.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.settings_index_task) {
			startActivity(new Intent(this, TaskSettingActivity.class));
		} else if (id == R.id.settings_index_folder) {
			ChooseSDcardActivity.start(this);
		} else if (id == R.id.settings_index_speed) {
			startActivity(new Intent(this, SpeedDetectionActivity.class));
		} else if (id == R.id.settings_index_help) {
			// The help page is a local asset shown by HelpActivity; this is an Activity, so
			// HelpActivity adds no new-task flag.
			HelpActivity.start(this, "file:///android_asset/help/code.html");
		} else if (id == R.id.settings_index_remote) {
			startActivity(new Intent(this, RemoteLoginActivity.class));
		} else if (id == R.id.settings_index_files) {
			startActivity(new Intent(this, FileManagerIndexActivity.class));
		} else if (id == R.id.settings_index_benefit) {
			startActivity(new Intent(this, BenefitCenterActivity.class));
		} else if (id == R.id.settings_index_traffic) {
			// The traffic row opens no screen itself; it hands this activity to PromotionManager3.
			PromotionManager3.getInstance().requestOrLogin(true, this);
		} else if (id == R.id.settings_index_related) {
			// ArrayList is Serializable, so the list can travel as an intent extra under this key.
			startActivity(new Intent(this, RelatedRecommendActivity.class).putExtra("intent_key_recommend_list",
					new ArrayList<PluginInfo>()));
		} else {
			// Reached by the title bar's back button, whose id is not in ITEMS.
			finish();
		}
	}
}
