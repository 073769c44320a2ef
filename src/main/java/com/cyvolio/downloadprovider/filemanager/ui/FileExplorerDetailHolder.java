/*
 * View holder for the detailed row layout. It adds name, date and size text views to the icon and
 * content view held by FileExplorerViewHolder, and keeps its own reference to the owning
 * FileExplorerView. Both constructors end in the base holder's constructor, which ignores its byte
 * argument.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class FileExplorerDetailHolder extends com.cyvolio.downloadprovider.filemanager.ui.FileExplorerViewHolder {
    public android.widget.TextView dateText;
    public android.widget.TextView nameText;
    public android.widget.TextView sizeText;
    final com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView explorerView3;

    private FileExplorerDetailHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view)
    {
        super(view, (byte) 0);
        this.explorerView3 = view;
        return;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    FileExplorerDetailHolder(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view, byte unused)
    {
        this(view);
        return;
    }
}
