/*
 * Turns a typed link into a task request. Download trims the text and refuses it when empty. In
 * remote mode it hands the link to RemoteTaskActivity. Otherwise the hosting ThunderTask creates a
 * local task, with answers sent to that host's handleTaskOperator. Success notifies the create
 * listener and then dismisses. Every dismissal, whether by success, cancel or the more button,
 * notifies the switch listener.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;

/**
 * The "+" dialog: a link (http, https, ftp, thunder, magnet, ed2k) becomes a download task of
 * this device, or in remote mode of the remote device.
 */
public class CreateTaskDialog extends BaseDialog implements View.OnClickListener {

	private final Context context;
	private EditText linkEdit;
	private boolean remoteMode = false;
	private TaskCreateListener switchListener;
	private TaskCreateListener createListener;

	public CreateTaskDialog(Context context) {
		super(context, R.style.bt_dialog);
		this.context = context;
		setContentView(R.layout.create_task_dialog);
		linkEdit = (EditText) findViewById(R.id.create_task_link);
		findViewById(R.id.create_task_download).setOnClickListener(this);
		findViewById(R.id.create_task_cancel).setOnClickListener(this);
		findViewById(R.id.create_task_more).setOnClickListener(this);
		// Runs on every dismissal, not only on cancel, so the switch listener's onComplete also
		// follows a created task.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (switchListener != null) {
					switchListener.onComplete();
				}
			}
		});
	}

	public void setOnSwitchListener(TaskCreateListener listener) {
		switchListener = listener;
	}

	public void setOnCreateListener(TaskCreateListener listener) {
		createListener = listener;
	}

	/** The link goes to the remote device shown by the remote task screen. */
	public void setRemoteMode() {
		remoteMode = true;
		findViewById(R.id.create_task_more).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.create_task_download) {
			// Input is trimmed first, so a link of spaces counts as empty.
			String link = linkEdit.getText().toString().trim();
			if (remoteMode) {
				if (checkLink(context, link)) {
					Intent intent = new Intent();
					// The remote screen is named by class string, so a renamed or missing class
					// fails only when the link is sent.
					intent.setComponent(new ComponentName(context,
							"com.cyvolio.downloadprovider.remote.ui.RemoteTaskActivity"));
					// SINGLE_TOP lets an existing remote screen at the top of the stack receive
					// the link, rather than stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("RemoteTaskActivity", "create_remote");
					intent.putExtra("type_name", 1);
					intent.putExtra("url", link);
					context.startActivity(intent);
					taskCreated();
				}
			} else if (context instanceof ThunderTask && createFromLink((ThunderTask) context, link)) {
				taskCreated();
			}
		} else if (id == R.id.create_task_more) {
			// Dismissing first also fires the switch listener before the full create screen opens.
			dismiss();
			context.startActivity(new Intent(context, CreateUrlTask.class));
		} else {
			dismiss();
		}
	}

	private void taskCreated() {
		if (createListener != null) {
			createListener.onTaskCreated();
		}
		dismiss();
	}

	/** An empty link is refused with a hint; otherwise true. */
	static boolean checkLink(Context context, String link) {
		if (TextUtils.isEmpty(link)) {
			ToastUtil.show(context, context.getString(R.string.createtask_empty_link));
			return false;
		}
		return true;
	}

	/**
	 * Asks the host screen to create the task of the link; the service's answer (100/101) goes to
	 * the host's handleTaskOperator.
	 */
	static boolean createFromLink(final ThunderTask host, String link) {
		if (!checkLink(host, link)) {
			return false;
		}
		// The handler binds to the looper of the calling thread, normally the main thread when
		// this runs from a click.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// An answer without a TaskInfo passes -1 as the task id, which keeps
				// handleTaskOperator away from its "task exists" dialog.
				TaskInfo info = msg.obj instanceof TaskInfo ? (TaskInfo) msg.obj : null;
				host.handleTaskOperator(msg.what, msg.arg1, info == null ? -1 : info.mTaskId, info);
			}
		};
		// No name, size, referrer, cookie or poster is known for a typed link, so zero values and
		// nulls are passed.
		host.createLocalTask(link, null, 0, null, null, null, 0, new TaskInfo2(3, link, null), handler);
		// True means the request was started, possibly behind a mobile-network prompt. The outcome
		// comes later through the handler.
		return true;
	}
}
