/*
 * Confirm button of the delete dialog. It marks data loaded, deletes the selected items of the tab
 * it was built for (2 lixian, 0 thunder, 1 vod), then dismisses and clears the dialog.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class CloudTabConfirmListener implements android.content.DialogInterface.OnClickListener {
	final CloudFragment fragment;
	final boolean checked;
	final int tab;

	CloudTabConfirmListener(CloudFragment cloudFragment, int tab, boolean isChecked) {
		super();
		fragment = cloudFragment;
		this.tab = tab;
		checked = isChecked;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CloudFragment.markDataLoaded(fragment);
		// Any other tab value deletes nothing but still closes the dialog.
		switch (tab) {
		case 2:
			fragment.lixianList.deleteSelected(checked);
			break;
		case 0:
			fragment.thunderList.deleteTasks(checked);
			break;
		case 1:
			fragment.vodList.deleteSelected(checked);
			break;
		}
		fragment.confirmDialog.dismiss();
		CloudFragment.clearConfirmDialog(fragment);
	}
}
