/*
 * Responds to taps in the file list: in mode 1202 the tapped file is opened, otherwise the tap
 * toggles that file's selection through the row's checkbox.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.openwith.FileOpener;

import java.io.File;

/**
 * 在文件列表界面点击列表项时的处理
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final PCTransferFileListActivity activity;

    FileItemClickListener(PCTransferFileListActivity pcTransferFileListActivity) {
        activity = pcTransferFileListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions at or past the list size are ignored, so a row beyond the data never indexes
        // fileList.
        if (position >= activity.fileList.size()) {
            return;
        }

        File file = activity.fileList.get(position);
        if (activity.mode == 1202) {
            FileOpener.open(file.getAbsolutePath(), "pctransfer");
        } else {
            // The holder stored by FileListAdapter.getView supplies the row's checkbox; a row
            // without one is ignored.
            FileViewHolder viewHolder = (FileViewHolder) v.getTag();
            if (viewHolder == null)
                return;
            PCTransferFileListActivity.toggleSelection(activity, viewHolder.checkBox, file);
        }
    }
}
