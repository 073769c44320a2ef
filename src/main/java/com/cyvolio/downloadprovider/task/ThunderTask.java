/*
 * Shared creation logic for screens that start downloads: URL, cid, gcid and torrent tasks, singly
 * or in batches. URL and torrent requests first pass through needConfirm, which may put the
 * request behind a two-button dialog whose right button performs the creation. Cid and gcid
 * requests go straight to the service. The confirm dialog and the batch counters are per-activity
 * state, reused by every request. Subclasses hear about each request through onCreateTask and feed
 * service answers to handleTaskOperator and updateBatchDialog.
 */
package com.cyvolio.downloadprovider.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;

import java.util.List;

/**
 * Base of the screens that create download tasks. A create request goes to the download service,
 * which answers 100 (created) or 101 (failed, arg1 the reason) on the handler given; screens pass
 * those answers to handleTaskOperator. Over the mobile network the user confirms first.
 */
public class ThunderTask extends BaseActivity {

	/**
	 * At most one confirm dialog is kept: the mobile-network prompt and the "task exists" prompt
	 * both replace whatever is in this field.
	 */
	private ConfirmDialog mConfirmDialog;
	private LoadingDialog mBatchDialog;
	/**
	 * Batch counters are reset only by createTasks for lists longer than one. updateBatchDialog
	 * advances them until done reaches total.
	 */
	private int mBatchTotal;
	private int mBatchDone;
	private int mBatchFailed;

	/** Whether to ask before a download starts over the mobile network. */
	private boolean needConfirm() {
		// All three must hold: on a mobile network, with the alert enabled in the config, and not
		// yet confirmed in this application.
		return NetworkUtil.isMobileNetwork(this) && ConfigManager.getInstance().isMobileNetworkAlertEnabled()
				&& !BrothersApplication.getInstance().isDownloadConfirmed();
	}

	private void showConfirm(android.content.DialogInterface.OnClickListener ok,
			android.content.DialogInterface.OnClickListener cancel) {
		// Closes any dialog still showing, so two prompts never stack and the field never loses
		// track of a visible dialog.
		dismissConfirm();
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setMessage(getString(R.string.net_change_mobile_continus_tips));
		mConfirmDialog.setLeftButtonText(getString(R.string.cancel));
		mConfirmDialog.setRightButtonText(getString(R.string.createtask_download));
		mConfirmDialog.setLeftButtonListener(cancel);
		mConfirmDialog.setRightButtonListener(ok);
		mConfirmDialog.show();
	}

	private void dismissConfirm() {
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so isShowing is never asked of a dialog
		// that is no longer current.
		mConfirmDialog = null;
	}

	private static int positionOf(TaskInfo2 info) {
		// A null info reports position 0 to onCreateTask.
		return info == null ? 0 : info.position;
	}

	public void createTask(DownData data, Handler handler, TaskInfo2 info) {
		if (data != null) {
			createLocalTask(data.url, data.name, data.fileSize, data.refUrl, null, data.iconUrl, 0,
					info, handler);
		}
	}

	/** Creates a task for each entry; more than one shows a progress dialog counting the answers. */
	public void createTasks(List<DownData> list, Handler handler, int fromType, BrowserPageInfo pageInfo) {
		createTasks(0, list, handler, fromType, pageInfo);
	}

	/** As above, from a page of the given type. */
	public void createTasks(int pageType, List<DownData> list, Handler handler, int fromType, BrowserPageInfo pageInfo) {
		// A null or empty list returns at once: no dialog, no counters touched.
		if (list == null || list.isEmpty()) {
			return;
		}
		// A batch asks only once for the whole list. A single entry skips this and is asked, if
		// needed, inside createLocalTask.
		if (list.size() > 1 && needConfirm()) {
			showConfirm(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissConfirm();
					// needConfirm reads this application flag. It is set before the same call
					// repeats with identical arguments.
					BrothersApplication.getInstance().setDownloadConfirmed(true);
					createTasks(pageType, list, handler, fromType, pageInfo);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissConfirm();
				}
			});
			return;
		}
		// The progress dialog exists only for lists of two or more; isBatch reports its presence.
		// It starts at "0 of total".
		if (list.size() > 1) {
			mBatchTotal = list.size();
			mBatchDone = 0;
			mBatchFailed = 0;
			mBatchDialog = new LoadingDialog(this);
			mBatchDialog.setMessage(getString(R.string.createtask_batch_progress, 0, mBatchTotal));
			mBatchDialog.show();
		}
		for (DownData data : list) {
			// Each entry gets its own TaskInfo2 built from the page type, fromType and the entry's
			// URLs, replacing any info a caller might have.
			createTask(data, handler, new TaskInfo2(pageType, fromType, data.url, data.refUrl));
		}
	}

	public void createLocalTask(String url, String fileName, long fileSize, String refUrl, String cookie,
			String posterUrl, int reportType, TaskInfo2 info, Handler handler) {
		// An empty URL is refused without contacting the service, and onCreateTask(false) is
		// reported at once.
		if (TextUtils.isEmpty(url)) {
			onCreateTask(false, positionOf(info));
			return;
		}
		// Without caller info a default TaskInfo2 is built from the URL and referrer, so the
		// listeners never receive null.
		TaskInfo2 source = info == null ? new TaskInfo2(0, url, refUrl) : info;
		ThunderCreateTaskDetailListener create = new ThunderCreateTaskDetailListener(this, url, fileName,
				fileSize, refUrl, cookie, source, posterUrl, reportType, null, handler);
		// When asking, the creation listener becomes the dialog's right button. Otherwise it runs
		// directly, with a null dialog and 0 as the button.
		if (needConfirm()) {
			showConfirm(create, new ThunderTaskSkipListener(this, source));
		} else {
			create.onClick(null, 0);
		}
	}

	public void createLocalTaskByCid(String fileName, long fileSize, String cid, String gcid, String posterUrl,
			int reportType, TaskInfo2 info, Handler handler) {
		// A missing service or empty id is reported as failure, with nothing sent.
		if (DownloadService.getInstance() == null || TextUtils.isEmpty(cid)) {
			onCreateTask(false, positionOf(info));
			return;
		}
		DownloadService.getInstance().createCidTask(fileName, null, cid, fileSize, false, reportType, null,
				posterUrl, handler);
		// Success here means only that the request was sent. The service's real answer arrives
		// later on the handler.
		reportDownSrc(info);
		onCreateTask(true, positionOf(info));
	}

	public void createLocalTaskByGcid(String fileName, long fileSize, String gcid, String cid, String posterUrl,
			int reportType, TaskInfo2 info, Handler handler) {
		if (DownloadService.getInstance() == null || TextUtils.isEmpty(gcid)) {
			onCreateTask(false, positionOf(info));
			return;
		}
		DownloadService.getInstance().createGcidTask(fileName, null, gcid, fileSize, false, reportType, null,
				posterUrl, handler);
		reportDownSrc(info);
		onCreateTask(true, positionOf(info));
	}

	public void createBtTask(String torrentPath, String taskName, int[] fileIndexes, int position, int reportType,
			Handler handler) {
		// The TaskInfo2 carries the position so the creation and cancel listeners report the same
		// position the caller gave.
		TaskInfo2 source = new TaskInfo2(reportType, torrentPath, null);
		source.position = position;
		ThunderCreateTaskListener create = new ThunderCreateTaskListener(this, torrentPath, taskName, fileIndexes,
				position, handler, source, position);
		if (needConfirm()) {
			showConfirm(create, new ThunderCancelCreateListener(this, position));
		} else {
			create.onClick(null, 0);
		}
	}

	/** A remote device downloads the torrent's files: the remote screens take it from here. */
	public void createRemoteTask(Context context, int type, String torrentPath, String title, int[] fileIndexes) {
		ToastUtil.show(context, getString(R.string.createtask_remote_unavailable));
	}

	public void reportDownSrc(TaskInfo2 info) {
		if (info != null) {
			StatReporter3.reportModelEvent(info);
		}
	}

	/** The service's answer to a create request: 100 created, 101 failed with the reason. */
	public void handleTaskOperator(int what, int errorCode, int taskId, TaskInfo info) {
		// Only 100 and 101 are handled; any other value is ignored.
		if (what == 100) {
			ToastUtil.show(this, getString(R.string.createtask_success));
		} else if (what == 101) {
			// Code 102409 with a known task id offers the existing task: the left button cancels
			// and the right button runs ThunderTaskStartListener for that id. Without an id it
			// falls through to the toast below.
			if (errorCode == 102409 && taskId != -1) {
				dismissConfirm();
				mConfirmDialog = new ConfirmDialog(this);
				mConfirmDialog.setMessage(getString(R.string.createtask_task_exists));
				mConfirmDialog.setLeftButtonText(getString(R.string.cancel));
				mConfirmDialog.setRightButtonText(getString(R.string.createtask_view_task));
				mConfirmDialog.setLeftButtonListener(new ThunderCancelCreateListener(this, taskId));
				mConfirmDialog.setRightButtonListener(new ThunderTaskStartListener(this, taskId));
				mConfirmDialog.show();
			} else {
				// Both 102416 and 102409 without a task id show the file-exists text; every other
				// code shows the generic failure.
				ToastUtil.show(this, getString(errorCode == 102416 || errorCode == 102409
						? R.string.createtask_file_exists : R.string.createtask_failed));
			}
		}
	}

	public boolean isBatch() {
		return mBatchDialog != null;
	}

	/**
	 * Does nothing outside a batch, so single creations may call it freely.
	 */
	public void updateBatchDialog(boolean success, int errorCode, int taskId, String fileName) {
		if (mBatchDialog == null) {
			return;
		}
		// Every answer counts toward completion, success or not. Example: total 3, answers
		// success, fail, success give done 3 and failed 1, and the final toast reads 2 and 1.
		mBatchDone++;
		if (!success) {
			mBatchFailed++;
		}
		mBatchDialog.setMessage(getString(R.string.createtask_batch_progress, mBatchDone, mBatchTotal));
		// Reaching the total closes the dialog and nulls it, so isBatch turns false and later
		// calls return early.
		if (mBatchDone >= mBatchTotal) {
			mBatchDialog.dismiss();
			mBatchDialog = null;
			ToastUtil.show(this, getString(R.string.createtask_batch_done, mBatchDone - mBatchFailed, mBatchFailed));
		}
	}

	/** After a create request was sent (true) or dropped (false); position is the caller's. */
	protected void onCreateTask(boolean success, int position) {
	}
}
