/*
 * Restores the saved download settings into two radio groups and two check boxes, then writes
 * every change back. onCreate reads ConfigManager, checks the matching buttons and only then
 * attaches the listeners. The check boxes save through one handler. Both radio groups share
 * another handler, which also pushes the task count and speed limit to DownloadService when it is
 * running.
 */
package com.cyvolio.downloadprovider.frame.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;

/**
 * Download settings: how many tasks run at once, the speed limit, the mobile-network prompt and
 * installing a downloaded APK. Each change is saved and handed to the running service.
 */
public class TaskSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private static final int[] TASK_NUM_IDS = { R.id.task_setting_num_1, R.id.task_setting_num_2,
			R.id.task_setting_num_3, R.id.task_setting_num_4, R.id.task_setting_num_5 };
	private static final int[] SPEED_IDS = { R.id.task_setting_speed_none, R.id.task_setting_speed_128,
			R.id.task_setting_speed_256, R.id.task_setting_speed_512 };
	/**
	 * Limits in the order of SPEED_IDS. Index 0 means no limit, so its 0 is never saved.
	 */
	private static final int[] SPEEDS = { 0, 128, 256, 512 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_setting);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.settings_task);
		titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ConfigManager config = ConfigManager.getInstance();
		RadioGroup taskNum = (RadioGroup) findViewById(R.id.task_setting_num);
		// The saved count is clamped to 1..5 before a button is picked; for example, 7 checks the
		// fifth button and 0 checks the first.
		int num = Math.max(1, Math.min(TASK_NUM_IDS.length, config.getTaskNum()));
		((RadioButton) findViewById(TASK_NUM_IDS[num - 1])).setChecked(true);
		// Attached after the saved choice is checked, so restoring it does not write back to the
		// config.
		taskNum.setOnCheckedChangeListener(this);
		RadioGroup speed = (RadioGroup) findViewById(R.id.task_setting_speed);
		int speedIndex = 0;
		// Runs only while the limit is enabled. A saved limit that is not in SPEEDS, for example
		// 300, leaves index 0, so "none" is checked.
		for (int i = 1; i < SPEEDS.length && config.isSpeedLimitEnabled(); i++) {
			if (SPEEDS[i] == config.getSpeedLimit()) {
				speedIndex = i;
			}
		}
		((RadioButton) findViewById(SPEED_IDS[speedIndex])).setChecked(true);
		speed.setOnCheckedChangeListener(this);
		bindCheck(R.id.task_setting_mobile_alert, config.isMobileNetworkAlertEnabled());
		bindCheck(R.id.task_setting_auto_install, config.isAutoInstall());
	}

	private void bindCheck(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Every box other than the mobile alert box is taken as auto install.
		String key = button.getId() == R.id.task_setting_mobile_alert ? ConfigManager.KEY_MOBILE_NETWORK_ALERT
				: ConfigManager.KEY_AUTO_INSTALL;
		ConfigManager.getInstance().put(key, checked);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ConfigManager config = ConfigManager.getInstance();
		DownloadService service = DownloadService.getInstance();
		// Both groups land here. The ids differ, so a checked id matches in at most one of the two
		// loops, and -1 from a cleared group matches neither.
		for (int i = 0; i < TASK_NUM_IDS.length; i++) {
			if (TASK_NUM_IDS[i] == checkedId) {
				config.put(ConfigManager.KEY_TASK_NUM, i + 1);
				if (service != null) {
					service.setTaskNum(i + 1);
				}
			}
		}
		for (int i = 0; i < SPEED_IDS.length; i++) {
			if (SPEED_IDS[i] == checkedId) {
				// Picking 256 saves enabled true and limit 256 and passes 256 to the service.
				// Picking none saves enabled false, keeps the old limit value and passes -1.
				config.put(ConfigManager.KEY_SPEED_LIMIT_ENABLED, i > 0);
				if (i > 0) {
					config.put(ConfigManager.KEY_SPEED_LIMIT, SPEEDS[i]);
				}
				if (service != null) {
					service.setSpeedLimit(i > 0 ? SPEEDS[i] : -1);
				}
			}
		}
	}
}
