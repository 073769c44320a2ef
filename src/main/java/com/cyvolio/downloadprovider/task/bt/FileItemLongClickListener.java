package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BtFileListController panel;

    FileItemLongClickListener(BtFileListController paramBtFileListController) {
        this.panel = paramBtFileListController;
    }

    /**
     * A long press outside edit mode preselects the pressed file and enters edit mode. Returning
     * true always consumes the press, so no click follows.
     */
    public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (!this.panel.editing) {
            BtTaskItemFileInfo localBtTaskItemFileInfo = (BtTaskItemFileInfo) this.panel.adapter.getItem(paramInt);
            this.panel.selectedIndexes.add(Integer.valueOf(localBtTaskItemFileInfo.mFileIndex));
            this.panel.toggleEditMode();
        }
        return true;
    }

}
