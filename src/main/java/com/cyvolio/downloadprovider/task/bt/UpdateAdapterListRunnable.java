/*
 * Runnable that hands a received sub-file list to the controller's adapter through setItems; it
 * does not itself notify the list that the data changed.
 */
package com.cyvolio.downloadprovider.task.bt;

import java.util.List;

final class UpdateAdapterListRunnable implements Runnable {
    final List fileList;
    final BtFileListController panel;

    UpdateAdapterListRunnable(BtFileListController controller, List list) {
        this.panel = controller;
        this.fileList = list;
    }
    public final void run() {
        this.panel.adapter.setItems(this.fileList);
    }
}
