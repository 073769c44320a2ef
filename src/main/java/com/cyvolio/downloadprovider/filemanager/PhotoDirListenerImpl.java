/*
 * Hands newly loaded file counts to the file manager fragment's handler, for FragmentCallbacks to
 * show.
 */
package com.cyvolio.downloadprovider.filemanager;

import com.cyvolio.downloadprovider.filemanager.core.PhotoDirListener;
import com.cyvolio.downloadprovider.filemanager.model.FileTypeItem;

import java.util.List;

final class PhotoDirListenerImpl implements PhotoDirListener {
	final FileManagerFragment fragment;

	PhotoDirListenerImpl(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCountsLoaded(List<FileTypeItem> counts) {
		// Without a handler the counts are dropped; the list travels as the message object, which
		// the receiver casts back to List<FileTypeItem>.
		if (fragment.handler != null) {
			fragment.handler.obtainMessage(FileManagerFragment.MSG_UPDATE_COUNTS, counts).sendToTarget();
		}
	}
}
