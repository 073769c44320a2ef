/*
 * A long press outside edit mode selects the pressed file and switches the controller into edit
 * mode; in edit mode a long press changes nothing.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BtFileListController panel;

    FileItemLongClickListener(BtFileListController controller) {
        this.panel = controller;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.panel.editing) {
            BtTaskItemFileInfo item = (BtTaskItemFileInfo) this.panel.adapter.getItem(position);
            this.panel.selectedIndexes.add(Integer.valueOf(item.mFileIndex));
            this.panel.toggleEditMode();
        }
        // Returning true in every case consumes the long press, so it never also triggers the
        // normal item click.
        return true;
    }

}
