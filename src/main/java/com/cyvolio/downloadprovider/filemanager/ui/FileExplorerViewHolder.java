/*
 * Base row holder that caches a row's content view and icon together with the owning
 * FileExplorerView. FileExplorerSimpleHolder and FileExplorerDetailHolder extend it.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

class FileExplorerViewHolder {
    public android.view.View contentView;
    public android.widget.ImageView icon;
    final com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView explorerView;

    private FileExplorerViewHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view)
    {
        this.explorerView = view;
        return;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    FileExplorerViewHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view, byte unused)
    {
        this(view);
        return;
    }
}
