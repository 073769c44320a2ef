/*
 * A row view inflated from XML. onFinishInflate looks up the children and wires the click,
 * long-click and play listeners, so bind must only be called on an inflated row. bind copies one
 * TaskInfo into the views and remembers it. The click helper classes are each given this view, and
 * listener and taskInfo are package-visible. bind sets every text, the progress, the button and
 * both marks on each call.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * One row of the download list: type icon, name, progress, state or speed, sizes, the operate
 * button (pause, resume, open), the high-speed mark and the play button of a playable video.
 */
public class TaskItemView extends RelativeLayout {

	TaskItemViewListener listener;
	TaskInfo taskInfo;

	private ImageView iconView;
	private TextView nameView;
	private ProgressBar progressBar;
	private TextView stateView;
	private TextView sizeView;
	private TextView operateButton;
	private View vipView;
	private View vodButton;

	public TaskItemView(Context context) {
		super(context);
	}

	public TaskItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.task_item_icon);
		nameView = (TextView) findViewById(R.id.task_item_name);
		progressBar = (ProgressBar) findViewById(R.id.task_item_progress);
		stateView = (TextView) findViewById(R.id.task_item_state);
		sizeView = (TextView) findViewById(R.id.task_item_size);
		operateButton = (TextView) findViewById(R.id.task_item_operate);
		vipView = findViewById(R.id.task_item_vip);
		vodButton = findViewById(R.id.task_item_vod);
		operateButton.setOnClickListener(new TaskItemPrimaryClickListener(this));
		setOnClickListener(new TaskItemSecondaryClickListener(this));
		setOnLongClickListener(new TaskItemLongClickListener(this));
		vodButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The play button reports the bound task through canSelectTask; nothing
					// happens while no listener is set.
					listener.canSelectTask(taskInfo);
				}
			}
		});
	}

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public void setListener(TaskItemViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the task. While the list flings only the texts are updated; full also redraws the
	 * type icon.
	 */
	public void bind(boolean selected, boolean scrolling, boolean flinging, TaskInfo info, int position,
			boolean full) {
		taskInfo = info;
		// A null task clears the bound task but leaves the previous texts on screen.
		if (info == null) {
			return;
		}
		setSelected(selected);
		setBackgroundResource(selected ? R.color.download_list_item_selected : android.R.color.transparent);
		nameView.setText(info.mFileName);
		// Icon decoding is skipped during a fling. A row bound then keeps its earlier icon until a
		// later full, non-flinging bind.
		if (full && !flinging) {
			iconView.setImageResource(info.mTaskType == 1 ? R.drawable.task_type_bt
					: FileCategoryUtil.getFileIcon(info.mFileName));
		}
		// Whole percent, truncated: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99. A size
		// of 0 or less gives 0 instead of dividing by zero.
		int progress = info.mFileSize > 0 ? (int) (info.mDownloadedSize * 100 / info.mFileSize) : 0;
		// A done task shows the bar full and hidden, whatever the sizes say.
		progressBar.setProgress(info.mTaskState == 3 ? 100 : progress);
		progressBar.setVisibility(info.mTaskState == 3 ? View.GONE : View.VISIBLE);
		sizeView.setText(FileSizeUtil.formatSize(info.mDownloadedSize) + "/"
				+ (info.mFileSize > 0 ? FileSizeUtil.formatSize(info.mFileSize) : "--"));
		int stateRes;
		int buttonRes;
		// Each state picks a label and the operate button's action. 0 is waiting with pause, 1
		// shows the speed with pause, and 2 is paused with resume. 3 is done with open, and any
		// other value is failed with retry.
		switch (info.mTaskState) {
		case 0:
			stateRes = R.string.download_list_task_waiting;
			buttonRes = R.string.download_list_btn_pause;
			break;
		case 1:
			// A label of 0 marks that the formatted speed followed by /s is shown instead of a
			// fixed text.
			stateRes = 0;
			buttonRes = R.string.download_list_btn_pause;
			break;
		case 2:
			stateRes = R.string.download_list_task_paused;
			buttonRes = R.string.download_list_btn_resume;
			break;
		case 3:
			stateRes = R.string.download_list_task_done;
			buttonRes = R.string.download_list_btn_open;
			break;
		default:
			stateRes = R.string.download_list_task_failed;
			buttonRes = R.string.download_list_btn_retry;
			break;
		}
		if (stateRes == 0) {
			stateView.setText(FileSizeUtil.formatSize(info.mDownloadSpeed) + "/s");
		} else {
			stateView.setText(stateRes);
		}
		operateButton.setText(buttonRes);
		// The button is disabled while the task's mIsOperating flag is set.
		operateButton.setEnabled(!info.mIsOperating);
		// The mark is shown when the listener's canSelectPosition returns true for the task id;
		// with no listener it is hidden.
		vipView.setVisibility(listener != null && listener.canSelectPosition(info.mTaskId) ? View.VISIBLE
				: View.GONE);
		// The play button needs mCanVodFlag equal to 257 and a task that is not done.
		vodButton.setVisibility(info.mCanVodFlag == 257 && info.mTaskState != 3 ? View.VISIBLE : View.GONE);
	}
}
