/*
 * Callback that FileManagerOps posts to the main thread after file changes.
 */
package com.cyvolio.downloadprovider.filemanager.core;

/**
 * Told on the main thread when files were added, deleted or renamed.
 */
public interface FileOpsListener {
	void onFilesChanged();
}
