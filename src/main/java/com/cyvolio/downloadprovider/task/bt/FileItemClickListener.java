package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in edit mode toggles the clicked file's selection. Outside edit mode the item goes to
 * the controller.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final BtFileListController panel;

    FileItemClickListener(BtFileListController paramBtFileListController) {
        this.panel = paramBtFileListController;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        boolean bool = false;
        if (this.panel.editing) {
            BtTaskItemFileInfo localBtTaskItemFileInfo = (BtTaskItemFileInfo) this.panel.adapter.getItem(paramInt);
            if (localBtTaskItemFileInfo != null) {
                // The selection holds file indexes, not list positions, so rows are matched by
                // mFileIndex.
                for (int i = 0; i < this.panel.selectedIndexes.size(); i++) {
                    if (((Integer) this.panel.selectedIndexes.get(i)).intValue() == localBtTaskItemFileInfo.mFileIndex) {
                        bool = true;
                        break;
                    }
                }
                // Toggle the selection of the clicked file
                if (bool) {
                    // Boxing to Integer makes remove delete by value, not by list position.
                    this.panel.selectedIndexes.remove(Integer.valueOf(localBtTaskItemFileInfo.mFileIndex));
                } else {
                    this.panel.selectedIndexes.add(Integer.valueOf(localBtTaskItemFileInfo.mFileIndex));
                }
                this.panel.adapter.notifyDataSetChanged();
            }
        } else {
            this.panel.onItemClick(this.panel.adapter.getItem(paramInt));
        }
    }

}
