/*
 * Receives loaded file data. FileExplorerMessageHandler calls it after each load completes.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public abstract interface FileLoadListener {
    public abstract void loadData(com.cyvolio.downloadprovider.filemanager.util.FileDataCallback<com.cyvolio.downloadprovider.filemanager.model.FileItem> files);
}
