/*
 * Keeps a small state that only moves forward by itself. A click moves it from idle to requested.
 * updateInfo moves it to running once the task reports a positive mVipLiXianAccelerateState. Only
 * the host moves it back, through resetState. refresh derives the label and the button from the
 * state and the last task, and must follow every change.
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
 * The offline ("lixian") acceleration row. State 0 idle, 1 requested, 2 running; the start button
 * goes to the host's click listener.
 */
public class LiXianPanelView extends LinearLayout {
	private final TextView stateText;
	private final Button startButton;
	private int state = 0;
	private TaskInfo task;

	public LiXianPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.task_detail_lixian_panel, this, true);
		stateText = (TextView) findViewById(R.id.lixian_panel_state);
		startButton = (Button) findViewById(R.id.lixian_panel_btn_start);
	}

	/** The panel marks itself requested, then the host's listener gets the click (and resets it on refusal). */
	public void setClickListener(final View.OnClickListener listener) {
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking the state as requested before calling the host hides the button, so a
				// second tap cannot send another request. The host already reads 1 from getState
				// when its listener runs.
				if (state == 0) {
					state = 1;
					refresh();
				}
				listener.onClick(v);
			}
		});
	}

	public void updateInfo(TaskInfo info) {
		task = info;
		// A task reporting 0 never lowers the state, so a pending request stays requested.
		if (info.mVipLiXianAccelerateState > 0) {
			state = 2;
		}
		refresh();
	}

	public void refresh() {
		stateText.setText(state == 2 ? R.string.task_detail_lixian_on
				: state == 1 ? R.string.task_detail_lixian_requesting : R.string.task_detail_lixian_off);
		startButton.setVisibility(state == 0 && (task == null || task.mTaskState != 3) ? View.VISIBLE : View.GONE);
	}

	public void resetState() {
		state = 0;
		refresh();
	}

	public int getState() {
		return state;
	}
}
