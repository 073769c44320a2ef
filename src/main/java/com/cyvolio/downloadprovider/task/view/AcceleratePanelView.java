/*
 * Inflates its own row layout and reflects a TaskInfo through updateInfo. updateInfo must run
 * first, because a click is ignored while no task is set. The host, given through
 * setHighSpeedCallback, both decides availability and receives the start request. The view never
 * changes its state by itself.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;

/**
 * The high-speed channel row of the detail: its state for the task and a button that asks the
 * host to start it (the host checks login and VIP).
 */
public class AcceleratePanelView extends LinearLayout implements View.OnClickListener {
	private HighSpeedCallback callback;
	private TextView stateText;
	private Button startButton;
	private TaskInfo task;

	public AcceleratePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.task_detail_accelerate_panel, this, true);
		stateText = (TextView) findViewById(R.id.accelerate_panel_state);
		startButton = (Button) findViewById(R.id.accelerate_panel_btn_start);
		startButton.setOnClickListener(this);
	}

	public void setHighSpeedCallback(HighSpeedCallback callback) {
		this.callback = callback;
	}

	public void updateInfo(TaskInfo info) {
		task = info;
		// "On" needs both the task's mIsHighSpeedDone flag and the host's consent; with no
		// callback the row always reads off.
		if (info.mIsHighSpeedDone && callback != null && callback.isTaskHighSpeedAvailable(info.mTaskId)) {
			stateText.setText(R.string.task_detail_high_speed_on);
			startButton.setVisibility(View.GONE);
		} else {
			stateText.setText(R.string.task_detail_high_speed_off);
			// State 3 is the one task rows show as done, so a finished task gets no start button.
			startButton.setVisibility(info.mTaskState == 3 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (callback != null && task != null) {
			callback.onHighSpeedChanged(true);
		}
	}
}
