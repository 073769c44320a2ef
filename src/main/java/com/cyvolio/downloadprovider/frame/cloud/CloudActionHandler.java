/*
 * Implements the action callback by forwarding each call to the CloudFragment it holds, through
 * that fragment's static helpers, its fields or its host activity. Task creation and task
 * operations only take effect when the activity is a ThunderTask, and are dropped otherwise.
 * Auto-started downloads leave their URL in the fragment's selectedItems so that
 * CloudMessageHandler can start them later.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

@SuppressWarnings("synthetic-access")
final class CloudActionHandler implements CloudActionCallback {
	final CloudFragment fragment;

	CloudActionHandler(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void requestDelete(int tab) {
		CloudFragment.showDeleteConfirmDialog(fragment, tab, true);
	}

	@Override
	public final void onTaskOperator(int operator, TaskInfo info) {
		// An operator of -1 is ignored; any other value goes to the activity's task handler
		// together with the fixed codes 101 and 102409.
		if ((fragment.getActivity() instanceof ThunderTask) && operator != -1)
			((ThunderTask) (fragment.getActivity())).handleTaskOperator(101,
					102409, operator, info);
	}

	@Override
	public final void updateEditTitle(int tab, CharSequence title) {
		// A title for a tab other than the one currently shown is discarded, so a background tab
		// cannot replace the top tip.
		if (tab == fragment.currentTab)
			CloudFragment.showTopTip(fragment, title);
	}

	@Override
	public final void startIntent(Intent intent) {
		Activity activity = fragment.getActivity();
		// Does nothing when the fragment has no activity or the intent is null.
		if (activity != null && intent != null)
			fragment.getActivity().startActivity(intent);
	}

	@Override
	public final void createDownloadTask(DownData downData, TaskInfo2 taskinfo2, boolean autoStart) {
		// Creation needs a ThunderTask activity and a non-null downData, and hands the fragment's
		// messageHandler to createTask with the task.
		if ((fragment.getActivity() instanceof ThunderTask) &&
				downData != null) {
			((ThunderTask) (fragment.getActivity())).createTask(downData, fragment.messageHandler,
					taskinfo2);
			// When autoStart is set, the URL is recorded so that CloudMessageHandler starts the task
			// once message 100 reports it. Empty URLs are never recorded.
			if (autoStart && downData != null && !TextUtils.isEmpty(downData.url))
				fragment.selectedItems.add(downData.url);
		}
	}

	@Override
	public final void playVodItem(VideoResource res) {
		PlayUrlHelper.getInstance().play(fragment.getActivity(), res);
	}

	@Override
	public final void openFile(String hash, long fileIndex, String fileName) {
		CloudFragment.showInfoDialog(fragment, hash, fileIndex, fileName);
	}

	@Override
	public final void setLoading(boolean editable, int tab) {
		// The editable flag is passed unchanged to the fragment's edit mode for that tab.
		fragment.setEditMode(editable, tab);
	}

	@Override
	public final void switchTab(int tab) {
		fragment.updateEditTitle(tab);
	}
}
