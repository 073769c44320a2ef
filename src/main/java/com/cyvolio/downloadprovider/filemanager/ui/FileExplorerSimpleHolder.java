/*
 * Holder for the simple row layout. It adds no views beyond the icon and content view of
 * FileExplorerViewHolder and keeps its own reference to the owning FileExplorerView.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class FileExplorerSimpleHolder extends com.cyvolio.downloadprovider.filemanager.ui.FileExplorerViewHolder {
    final com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView explorerView2;

    private FileExplorerSimpleHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view)
    {
        super(view, (byte) 0);
        this.explorerView2 = view;
        return;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    FileExplorerSimpleHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view, byte unused)
    {
        this(view);
        return;
    }
}
