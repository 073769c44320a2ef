/*
 * Caches the child views of one row built by FileManagerDirAdapter and is stored as that row's
 * tag. The check mark is a TextView whose selected state shows whether the item is checked.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public final class FileManagerDirViewHolder {
    public android.widget.ImageView iconView;
    public android.widget.TextView checkBox;
    public android.widget.TextView dateView;
    public android.widget.TextView nameView;
    public android.widget.TextView sizeView;
    final com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView dirView;

    public FileManagerDirViewHolder(com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView view)
    {
        this.dirView = view;
        return;
    }
}
