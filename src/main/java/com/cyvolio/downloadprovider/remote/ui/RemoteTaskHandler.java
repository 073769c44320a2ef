/*
 * Turns result messages from remote task operations into screen updates on the handler's thread:
 * the title-bar refresh controls, the empty or list views, toasts and paired stat reports. The
 * activity is held weakly, so null messages, and messages that arrive after the activity has been
 * collected, are ignored. Most cases redraw the task list through the adapter after showing the
 * outcome.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.client.RemoteReportData;

import java.lang.ref.WeakReference;

public final class RemoteTaskHandler extends Handler {
	private WeakReference<RemoteTaskActivity> activityRef;

	public RemoteTaskHandler(RemoteTaskActivity activity) {
		this.activityRef = new WeakReference<RemoteTaskActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		RemoteTaskActivity activity = (RemoteTaskActivity) this.activityRef.get();
		if (activity != null && msg != null) {
			String logTag = RemoteTaskActivity.simpleName;
			new StringBuilder("handleMessage:").append(msg.what);
			switch (msg.what) {
				case 1001:
					// Both branches first restore the refresh button that EnterEditClickListener
					// and ResetEditClickListener hid.
					activity.titleBar.refreshButton.setVisibility(View.VISIBLE);
					activity.titleBar.refreshProgress.setVisibility(View.GONE);
					if (msg.arg1 == 0) {
						RemoteTaskActivity.refreshTasks(activity);
						break;
					}
					activity.showLoginFailedDialog();
					break;
				case 1003:
					activity.titleBar.refreshButton.setVisibility(View.VISIBLE);
					activity.titleBar.refreshProgress.setVisibility(View.GONE);
					// An arg1 of zero means the fetch succeeded. On failure, the toast depends on
					// deleteInProgress, which is then cleared so the next failure shows the plain
					// fetch message.
					if (msg.arg1 == 0) {
						RemoteTaskActivity.hideEmptyView(activity);
					} else {
						RemoteTaskActivity.showFetchError(activity);
						if (activity.deleteInProgress) {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.remote_task_retry_tasks_failure));
						} else {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.remote_task_get_tasks_failure));
						}
						RemoteTaskActivity.clearDeleteInProgress(activity);
					}
					// Whatever the result, an empty adapter shows the empty view and a non-empty
					// one shows the list, so a failed fetch still shows any tasks already loaded.
					if (activity.adapter.isEmpty()) {
						RemoteTaskActivity.showEmptyView(activity);
					} else {
						RemoteTaskActivity.showTaskList(activity);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 1006:
					RemoteReportData reportData;
					// This is the create-task result. An arg1 of zero is success; otherwise an
					// arg2 of 202 or 203 selects the already-exists message, and any other value
					// selects the generic failure.
					if (msg.arg1 == 0) {
						activity.adapter.notifyDataSetChanged();
						String text = String.format(activity.getString(R.string.create_task_success), RemoteTaskActivity.ellipsizeMiddle(activity.device.name));
						ToastType toastType = ToastType.XLTOAST_TYPE_SMILE;
						ToastUtil.showToast(activity, text);
						RemoteTaskActivity.showTaskList(activity);
						activity.taskManager.requestTaskList(activity.device.id, activity.device.toString());
					} else if (202 == msg.arg2 || 203 == msg.arg2) {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.showToast(activity, activity.getString(R.string.remote_create_task_fail_already_exist));
					} else {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.showToast(activity, activity.getString(R.string.create_task_failure));
					}
					// msg.obj must be a RemoteReportData whose tag is a decimal integer string.
					// Otherwise the cast or Integer.parseInt throws here, after the toast has
					// already been shown.
					reportData = (RemoteReportData) msg.obj;
					// Tags 1 to 3 report a pair of the tag and the outcome, 1 for success and 0
					// for failure. For example, tag "2" with arg1 5 reports (2, 0). Other tags
					// report nothing.
					switch (Integer.parseInt(reportData.tag)) {
						case 1:
							if (msg.arg1 != 0) {
								StatReporter3.reportCodePair(1, 0);
								break;
							}
							StatReporter3.reportCodePair(1, 1);
							break;
						case 2:
							if (msg.arg1 != 0) {
								StatReporter3.reportCodePair(2, 0);
								break;
							}
							StatReporter3.reportCodePair(2, 1);
							break;
						case 3:
							if (msg.arg1 != 0) {
								StatReporter3.reportCodePair(3, 0);
								break;
							}
							StatReporter3.reportCodePair(3, 1);
							break;
						default:
							break;
					}
					break;
				case 1007:
					activity.adapter.notifyDataSetChanged();
					break;
				case 1011:
					// Cases 1011, 1012 and 1013 follow one pattern. An arg1 of zero shows a
					// success toast and reports code 1; otherwise they show an alarm toast and
					// report code 0. The codes are paired with 8, 4 and 7 respectively.
					if (msg.arg1 == 0) {
						ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
						ToastUtil.showToast(activity, activity.getString(R.string.pause_task_success));
						StatReporter3.reportCodePair(8, 1);
					} else {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.showToast(activity, activity.getString(R.string.pause_task_failure));
						StatReporter3.reportCodePair(8, 0);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 1012:
					if (msg.arg1 == 0) {
						ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
						ToastUtil.showToast(activity, activity.getString(R.string.delete_success));
						StatReporter3.reportCodePair(4, 1);
					} else {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.showToast(activity, activity.getString(R.string.delete_failure));
						StatReporter3.reportCodePair(4, 0);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 1013:
					if (msg.arg1 == 0) {
						ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
						ToastUtil.showToast(activity, activity.getString(R.string.resume_task_success));
						StatReporter3.reportCodePair(7, 1);
					} else {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.showToast(activity, activity.getString(R.string.resume_task_failure));
						StatReporter3.reportCodePair(7, 0);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 1014:
					// Success needs arg1 zero and arg2 other than 401. For example, arg1 0 with
					// arg2 401 takes the failure branch.
					if (msg.arg1 == 0 && msg.arg2 != 401) {
						ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
						ToastUtil.showToast(activity, activity.getString(R.string.vip_channel_success));
						StatReporter3.reportCodePair(6, 1);
					} else {
						// On failure, the message depends on membership. A user with none of the
						// three VIP levels gets the normal-user text, and a user with any VIP
						// level gets the plain failure text.
						if (!(LoginManager.getInstance().isVip() || LoginManager.getInstance().isSuperVip() ||
						      LoginManager.getInstance().isPremiumVip())) {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.vip_channel_normal_user));
						} else {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.vip_channel_failure));
						}
						StatReporter3.reportCodePair(6, 0);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 1015:
					// Same rules as case 1014, with stat code 5 and its own strings.
					if (msg.arg1 == 0 && msg.arg2 != 401) {
						ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
						ToastUtil.showToast(activity, activity.getString(R.string.offline_channel_success));
						StatReporter3.reportCodePair(5, 1);
					} else {
						if (!(LoginManager.getInstance().isVip() || LoginManager.getInstance().isSuperVip() ||
						      LoginManager.getInstance().isPremiumVip())) {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.lixian_channel_normal_user));
						} else {
							ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
							ToastUtil.showToast(activity, activity.getString(R.string.offline_channel_failure));
						}
						StatReporter3.reportCodePair(5, 0);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				case 2000:
					// Builds an info dialog with the shortened device name in its text. Its button
					// is handled by an ExitDialogClickListener given this handler and the
					// activity.
					InfoDialog infoDialog = new InfoDialog(activity);
					infoDialog.setButtonText(activity.getString(R.string.gotit));
					infoDialog.setMessage(String.format(activity.getString(R.string.device_offline_text), RemoteTaskActivity.ellipsizeMiddle(activity.device.name)));
					infoDialog.setOnButtonClickListener(new ExitDialogClickListener(this, activity));
					infoDialog.show();
					break;
				case 2002:
					// Shows only a toast; the screen state and the list are left unchanged.
					ToastType alarmType = ToastType.XLTOAST_TYPE_ALARM;
					ToastUtil.showToast(activity, activity.getString(R.string.remote_invalid_user));
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
