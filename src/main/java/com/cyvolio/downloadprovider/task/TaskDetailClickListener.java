/*
 * Click dispatcher for the task detail panel, routing each view id to a TaskDetailPanel static
 * helper or instance method: clip thumbnails, related resources, the lixian start button, the
 * expandable name, the operate button and the share buttons. Share entries inside the more popup
 * close the popup before acting, while the inline share buttons act directly.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class TaskDetailClickListener implements View.OnClickListener {
	
	final private TaskDetailPanel host;
	
	TaskDetailClickListener(final TaskDetailPanel host) {
		this.host = host;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case 1114112:
		case 1114113:
		case 1114114:
		case 1114115:
			// Ids from 1114112 upward map to clip indexes by subtraction, e.g. id 1114114 opens
			// clip 2.
			TaskDetailPanel.showClipGallery(this.host, v.getId() - 1114112);
			break;
		case 1118208:
		case 1118209:
		case 1118210:
		case 1118211:
		case 1118212:
		case 1118213:
			try {
				// The index comes from the view's String tag; a missing or non-numeric tag, or any
				// exception from openRelatedResource, is swallowed and the click ignored.
				final int index = Integer.parseInt((String) v.getTag());
				TaskDetailPanel.openRelatedResource(this.host, index);
			} catch (final Exception e) {
				// ignore
			}
			break;
		case R.id.lixian_panel_btn_start:
			// Clicks are ignored while the lixian panel is absent or reports state 2.
			if (this.host.lixianPanel != null && this.host.lixianPanel.getState() != 2) {
				TaskDetailPanel.onLiXianClick(this.host);
			}
			break;
		case R.id.task_detail_new_task_name_ly:
		case R.id.task_detail_new_task_name:
			// Toggle, then request a redraw via message 512; expandNameLines runs only when
			// expanding.
			if (TaskDetailPanel.measureNameHeights(this.host)) {
				this.host.isExpandedInfo = !this.host.isExpandedInfo;
				if (this.host.isExpandedInfo) {
					TaskDetailPanel.expandNameLines(this.host);
				}
				this.host.handler.sendEmptyMessage(512);
			}
			break;
		case R.id.task_detail_new_operate_ly:
			TaskDetailPanel.onOperateClick(this.host, this.host.taskInfo);
			break;
		case R.id.task_detail_new_resource_src_more_btn:
			TaskDetailPanel.openMoreResources(this.host);
			break;
		case R.id.task_detail_new_weixin_share:
			TaskDetailPanel.shareToWeixinFriend(this.host);
			break;
		case R.id.task_detail_new_weixin_friend_share:
			TaskDetailPanel.shareToWeixinTimeline(this.host);
			break;
		case R.id.task_detail_new_more_share:
			TaskDetailPanel.showMorePopup(this.host);
			break;
		case R.id.task_detail_new_txwb_share:
			this.host.shareWeibo(11);
			break;
		case R.id.task_detail_new_snwb_share:
			this.host.shareWeibo(9);
			break;
		case R.id.task_detail_new_qrcode_share:
			this.host.showQrcodeDialog();
			break;

		case R.id.task_detail_share_tencent_weibo:
			// The popup is closed before sharing, unlike the inline button that passes the same
			// argument.
			TaskDetailPanel.dismissMorePopup(this.host);
			this.host.shareWeibo(11);
			break;

		case R.id.task_detail_share_sina_weibo:
			TaskDetailPanel.dismissMorePopup(this.host);
			this.host.shareWeibo(9);
			break;

		case R.id.task_detail_share_qrcode:
			TaskDetailPanel.dismissMorePopup(this.host);
			this.host.showQrcodeDialog();
			break;
		default:
			break;
		}

	}
}
