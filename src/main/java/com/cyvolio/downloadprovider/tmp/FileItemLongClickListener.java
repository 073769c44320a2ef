/*
 * Shows the long-click menu for a file in mode 1202, recording the pressed row first so
 * FileActionHandler knows which file the menu acts on.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

import java.io.File;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PCTransferFileListActivity activity;

    FileItemLongClickListener(PCTransferFileListActivity pcTransferFileListActivity) {
        activity = pcTransferFileListActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        boolean consumed = false;
        // Stored in every mode, even when no menu follows.
        activity.selectedPosition = position;

        if (activity.mode == 1202) {
            activity.showLongClickMenu(activity.longClickCallback);
            File file = activity.fileList.get(position);
            StatReporter3.reportTaskAction(6001, "longClick", PCTransferFileListActivity.fileFormat(file.getName()));

            // Returning true marks the long press as handled; in other modes false is returned,
            // leaving it unhandled.
            consumed = true;
        }
        return consumed;
    }
}
