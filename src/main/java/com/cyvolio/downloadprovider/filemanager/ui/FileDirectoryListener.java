/*
 * Callback that reports a directory change with its type, path and list of file items.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public abstract interface FileDirectoryListener {
    public abstract void onDirectoryChanged(int type, String path, java.util.List<com.cyvolio.downloadprovider.filemanager.model.FileItem> files);
}
