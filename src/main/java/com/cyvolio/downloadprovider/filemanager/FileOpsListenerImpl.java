/*
 * Asks the file manager fragment, through its handler, to count its files again when files change.
 */
package com.cyvolio.downloadprovider.filemanager;

import com.cyvolio.downloadprovider.filemanager.core.FileOpsListener;

/** Files changed: they are counted again. */
final class FileOpsListenerImpl implements FileOpsListener {
	final FileManagerFragment fragment;

	FileOpsListenerImpl(FileManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilesChanged() {
		// Without a handler the change is dropped; sending through it moves the reload onto the
		// handler's thread.
		if (fragment.handler != null) {
			fragment.handler.sendEmptyMessage(FileManagerFragment.MSG_REFRESH);
		}
	}
}
