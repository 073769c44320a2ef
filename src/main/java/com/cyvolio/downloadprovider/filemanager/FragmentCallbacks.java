/*
 * Handles the file manager fragment's messages: rebuilding the storage panel, showing new file
 * counts and starting a recount. A refresh shows the title bar's spinner, and the spinner stays
 * until a counts message hides it.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.filemanager.model.FileTypeItem;

import java.util.List;

final class FragmentCallbacks implements MessageCallback {
	final FileManagerFragment fragment;

	private FragmentCallbacks(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	FragmentCallbacks(FileManagerFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Before the type grid exists, or after it is cleared, every message is ignored.
		if (fragment.typeGrid == null) {
			return;
		}
		if (msg.what == FileManagerFragment.MSG_LOAD_SDCARD) {
			fragment.refreshSdcardInfo();
		} else if (msg.what == FileManagerFragment.MSG_UPDATE_COUNTS) {
			// msg.obj must be the List<FileTypeItem> that PhotoDirListenerImpl sends; the counts
			// are stored, then redrawn.
			fragment.typeGrid.updateCounts((List<FileTypeItem>) msg.obj);
			fragment.typeGrid.refreshCounts();
			fragment.titleBar.refreshProgress.setVisibility(android.view.View.GONE);
		} else if (msg.what == FileManagerFragment.MSG_REFRESH) {
			fragment.titleBar.refreshProgress.setVisibility(android.view.View.VISIBLE);
			// Shows the spinner first, then starts a reload of the default file operations; the
			// true argument is passed through as is.
			fragment.clickController.load(FileManagerOps.getDefault(), true);
		}
	}
}
