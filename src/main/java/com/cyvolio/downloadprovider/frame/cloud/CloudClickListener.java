/*
 * Dispatches clicks on the cloud page's views by id to CloudFragment: the title-bar popup,
 * edit-bar exit and select-all, tab switching, login, bulk delete, the download list entrance and
 * the two filter buttons. Ids that match no case are ignored.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

@SuppressWarnings("synthetic-access")
final class CloudClickListener implements android.view.View.OnClickListener {
	final CloudFragment fragment;

	CloudClickListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right_iv:
			CloudFragment.togglePopupWindow(fragment);
			break;
		case R.id.editbar_left:
			fragment.exitEditMode();
			break;
		case R.id.editbar_right:
			CloudFragment.selectAll(fragment, fragment.currentTab);
			break;
		case R.id.cloud_list_tab_vod:
			// Tab buttons do nothing while edit mode is on. Page indices: vod is 1, thunder7 is 0
			// and lixian is 2, the same tab numbers used elsewhere in this package.
			if (!fragment.editMode)
				CloudFragment.scrollToTab(fragment, 1);
			break;
		case R.id.cloud_list_tab_thunder7:
			if (!fragment.editMode)
				CloudFragment.scrollToTab(fragment, 0);
			break;
		case R.id.cloud_list_tab_lixian:
			if (!fragment.editMode)
				CloudFragment.scrollToTab(fragment, 2);
			break;
		case R.id.get_contact_need_login_btn:
			CloudFragment.loginOrLoadData(fragment);
			break;
		case R.id.cloud_list_bottom_delete_bar:
			// The false flag marks this as the bottom-bar delete, whereas
			// CloudActionHandler.requestDelete passes true for the same dialog.
			CloudFragment.showDeleteConfirmDialog(fragment, fragment.currentTab, false);
			break;
		case R.id.titlebar_download_entrance:
			StatReporter3.reportTaskAction(3214, "click_view", "download_entrance");
			// The new-task counter is cleared only when the entrance view reports new tasks, and
			// this happens before the download list opens.
			if (fragment.downloadEntranceView.hasNewTask())
				DownloadService.getInstance().clearNewTaskCount();
			StatReporter3.reportModuleClick("cloud");
			DownloadListActivity.start(fragment.getActivity());
			break;
		case R.id.lixian_all_file:
			CloudFragment.changeFilter(fragment, CloudFilterType.all);
			break;
		case R.id.lixian_phone_file:
			CloudFragment.changeFilter(fragment, CloudFilterType.video);
			break;
		default:
			break;
		}
	}
}
