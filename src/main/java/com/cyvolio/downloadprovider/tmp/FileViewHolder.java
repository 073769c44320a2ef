/*
 * Holds the four views of one list row so FileListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.cyvolio.downloadprovider.tmp;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
    final PCTransferFileListActivity activity;
    public CheckBox checkBox;
    public ImageView icon;
    public TextView name;
    public TextView size;

    FileViewHolder(PCTransferFileListActivity pcTransferFileListActivity) {
        super();
        activity = pcTransferFileListActivity;
    }
}
