/*
 * Shows one alert chosen by the type extra of the launching intent, and finishes when that alert
 * goes away, so the activity lives only as long as its dialog.
 */
package com.cyvolio.downloadprovider.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvolio.downloadprovider.pad.R;

/**
 * An alert shown over whatever is on screen. Extra "type": 100100, the task (extra "taskId")
 * already exists; 100105, a promotion code has arrived. The activity ends with the alert.
 */
public class XLAlarmDialogActivity extends Activity {
	public static final int TYPE_TASK_EXISTS = 100100;
	public static final int TYPE_PROMOTION_CODE = 100105;

	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing type reads as 0, which matches neither constant.
		int type = getIntent().getIntExtra("type", 0);
		String message;
		if (type == TYPE_TASK_EXISTS) {
			// taskId fills the string's format argument; -1 shows when the extra is absent.
			message = getString(R.string.util2_alarm_task_exists, getIntent().getIntExtra("taskId", -1));
		} else if (type == TYPE_PROMOTION_CODE) {
			message = getString(R.string.util2_alarm_promotion_code);
		} else {
			// Any other type ends the activity at once without showing anything.
			finish();
			return;
		}
		dialog = new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.ui_dialog_ok, null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal, by the button or the back key, ends the activity.
				finish();
			}
		});
		dialog.show();
	}
}
