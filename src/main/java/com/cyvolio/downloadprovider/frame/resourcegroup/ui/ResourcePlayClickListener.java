/*
 * Handles the play button of a group-resource row, which the adapter shows only when playEnable is
 * 1. When online, actionType 0 builds a VideoResource from cloudPlayUrl and plays it directly,
 * while actionType 1 sends a DownloadRequest to CollectionManager.addPlay and gets the result in
 * PlayTaskCallback. A "resource_play" stat follows either way. When offline, only a toast is
 * shown.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.collection.CollectionManager;
import com.cyvolio.downloadprovider.util.collection.DownloadRequest;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

final class ResourcePlayClickListener implements View.OnClickListener {
	final ResourceDynGroupAdapter adapter;
	final GroupResource item;

	ResourcePlayClickListener(ResourceDynGroupAdapter pasteClickListener, GroupResource item) {
		this.adapter = pasteClickListener;
		this.item = item;
	}

	@Override
    public final void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(BrothersApplication.instance)) {
			ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
			ToastUtil.show(BrothersApplication.instance, BrothersApplication.instance.getString(R.string.net_disable));
		} else {
			if (this.item.actionType == 0) {
				VideoResource vr = new VideoResource();
				// Both play sources use the flv format and the normal play type.
				vr.format = VideoFormat.flv;
				vr.playType = PlayType.normal;
				// playSource 0 maps to sourceType 1 and playSource 1 to sourceType 2; any other
				// value leaves title, url and sourceType unset, yet play is still called.
				if (this.item.playSource == 0) {
					vr.title = this.item.resourceTitle;
					vr.url = this.item.cloudPlayUrl;
					vr.sourceType = 1;
				} else if (this.item.playSource == 1) {
					vr.title = this.item.resourceTitle;
					vr.url = this.item.cloudPlayUrl;
					vr.sourceType = 2;
				}
				PlayUrlHelper.getInstance().play(this.adapter.context, vr);
			} else if (this.item.actionType == 1) {
				DownloadRequest request = new DownloadRequest();
				request.autoStart = true;
				request.title = this.item.resourceTitle;
				// This path uses downloadUrl, not cloudPlayUrl.
				request.url = this.item.downloadUrl;
				request.refUrl = this.item.refUrl;
				request.actionType = String.valueOf(this.item.actionType);
				CollectionManager.getInstance().addPlay(new Object(), this.adapter.context, request, new PlayTaskCallback(this));
				// PlayTaskCallback closes this with onActionFinished once the result arrives.
				if (this.adapter.callback != null) {
					this.adapter.callback.onActionStarted();
				}
			}
			// Sent for every actionType once online, including values that do nothing else.
			StatReporter3.reportGroupResource("resource_play", String.valueOf(this.item.resourceId), this.item.groupId, this.item.groupName, this.item.resourceTitle);
		}
	}
}
