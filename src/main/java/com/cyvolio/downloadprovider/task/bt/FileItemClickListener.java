/*
 * Row click handler for the sub-file list. In edit mode it toggles the clicked file's index in the
 * controller's selection and rebinds the list; otherwise it hands the item to the controller's
 * onItemClick.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.widget.AdapterView;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final BtFileListController panel;

    FileItemClickListener(BtFileListController controller) {
        this.panel = controller;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selected = false;
        if (this.panel.editing) {
            BtTaskItemFileInfo item = (BtTaskItemFileInfo) this.panel.adapter.getItem(position);
            if (item != null) {
                // The selection holds file indexes, not list positions, so the search compares
                // against mFileIndex.
                for (int i = 0; i < this.panel.selectedIndexes.size(); i++) {
                    if (((Integer) this.panel.selectedIndexes.get(i)).intValue() == item.mFileIndex) {
                        selected = true;
                        break;
                    }
                }
                // Toggle the selection of the clicked file
                if (selected) {
                    // Passing a boxed Integer makes remove work by value, not by list position.
                    this.panel.selectedIndexes.remove(Integer.valueOf(item.mFileIndex));
                } else {
                    this.panel.selectedIndexes.add(Integer.valueOf(item.mFileIndex));
                }
                // Rebinding redraws the row highlights and refreshes the delete button through
                // getView.
                this.panel.adapter.notifyDataSetChanged();
            }
        } else {
            this.panel.onItemClick(this.panel.adapter.getItem(position));
        }
    }

}
