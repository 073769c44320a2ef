/*
 * Routes clicks from the download list screen to its owning DownloadListFragment, choosing the
 * action by the clicked view's id. The title bar, edit bar, batch popup, advert, empty-state,
 * view-option and tip views all share this one listener. The listener keeps no state of its own
 * beyond the fragment reference, so any ordering lives inside the fragment calls. Ids that match
 * no case fall to the default branch and do nothing.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.model.protocol.ProtocolReporter;
import com.cyvolio.downloadprovider.pad.R;

/**
 * Collected from DownloadListFragment
 */
final class DownloadListClickListener implements View.OnClickListener {

	/**
	 * Strong reference to the owning fragment, so the listener must not outlive it.
	 */
	final DownloadListFragment fragment;

	DownloadListClickListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebar_left: {
			fragment.handleTitleBarLeftClick();
			break;
		}
		case R.id.editbar_left: {
			fragment.dispatchBackEvent();
			break;
		}
		case R.id.editbar_right: {
			// Selection is toggled first, then the adapter redraws, then the title is updated so
			// it can reflect the new selection count.
			fragment.getCurrentTaskAdapter().toggleSelectAll();
			fragment.getCurrentTaskAdapter().refresh(false, -1);
			fragment.handleTitleByTaskClick();
			break;
		}
		case R.id.titlebar_right_1_iv: // show create task page
			fragment.switchToCreateTaskPage();
			break;
		case R.id.titlebar_right_iv: { // show batch task operating option
			fragment.showBatchPW();
			break;
		}
		case R.id.batch_switch_create: { // switch to create task page
			// The batch popup is dismissed before switching pages so it does not stay over the new
			// page.
			fragment.dismissSharePW();
			fragment.switchToCreateTaskPage();
			break;
		}
		case R.id.batch_start: {// start all task.
			// The statistic is reported before the resume request, and the popup closes only after
			// both.
			com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3.reportListMore();
			fragment.resumeTasksIfNeccessary(null);
			fragment.dismissSharePW();
			break;
		}
		case R.id.batch_pause: { // pause all task.
			com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3.reportListZt();
			fragment.onBatchPauseTasks();
			fragment.dismissSharePW();
			break;
		}
		case R.id.batch_delete: { // enter batch delete task mode.
			fragment.dismissSharePW();
			// Edit mode is entered only when the current list has at least one task; with zero
			// tasks the popup just closes.
			if (fragment.getCurrentTaskCount() > 0) {
				fragment.enterEditMode(null, null, false);
			}
			break;
		}
		case R.id.layout_download_list_advertise: {
			fragment.handleAdvertiseClick(false);
			break;
		}
		case R.id.img_download_list_ad_cancel: {
			// Same handler as the advert layout; true marks a click on the cancel image instead of
			// the advert itself.
			fragment.handleAdvertiseClick(true);
			break;
		}
		case R.id.layout_download_list_delete_bottom: {// delete task.
			final int size = fragment.getCurrentTaskAdapter().getSelectedCount();
			// With, for example, 2 selected tasks the delete dialog is shown with 2; with none, a
			// toast asks the user to select a task and no dialog appears.
			if (size > 0) {
				fragment.showDeleteDialog(size);

			} else {
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(fragment.getApplicationContext(),
						fragment.getString(R.string.download_list_must_select_task));
			}
			break;
		}
		// Both empty-state views lead to the same homepage square page.
		case R.id.layout_download_list_other_empty:
		case R.id.remote_task_empty_look: {
			fragment.switchToHomepageSquare();
			break;
		}
		case R.id.layout_download_list_finished_empty: {
			fragment.switchToHomepageSquare();
			break;
		}
		case R.id.tv_download_list_option_other: {
			fragment.switchToOtherTasksView();
			break;
		}
		case R.id.tv_download_list_option_finished_ly: {
			fragment.switchToFinishedTasksView();
			break;
		}
		case R.id.layout_download_list_insufficient_storage: {
			// Each tip comes as a pair: the tip layout passes false and its button passes true,
			// both with the same tip type string.
			fragment.handleTipClick("type_storage", false);
			break;
		}
		case R.id.btn_download_list_storage_opt: {
			fragment.handleTipClick("type_storage", true);
			break;
		}
		case R.id.layout_download_list_check_network: {
			fragment.handleTipClick("type_check_network", false);
			break;
		}
		case R.id.btn_download_list_checknet_opt: {
			fragment.handleTipClick("type_check_network", true);
			break;
		}
		case R.id.layout_download_list_sdcard: {
			fragment.handleTipClick("type_sdcard", false);
			break;
		}
		case R.id.btn_download_list_sdcard_opt: {
			fragment.handleTipClick("type_sdcard", true);
			break;
		}
		case R.id.layout_download_list_network: {
			fragment.handleTipClick("type_net_disable", false);
			break;
		}
		case R.id.btn_download_list_network_opt: {
			fragment.handleTipClick("type_net_disable", true);
			break;
		}
		default:
			break;
		}

	}
}
