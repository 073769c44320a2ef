/*
 * Confirm-button handler for the delete dialog: closes it, shows the progress dialog at 0 of the
 * selection size, then starts the background deletion.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BtFileListController controller;

    DeleteConfirmListener(BtFileListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.dismissConfirmDialog();
        // dismissConfirmDialog already nulls the field, so this branch runs only if its dismiss
        // threw.
        if (controller.deleteConfirmDialog != null) {
            controller.deleteConfirmDialog.dismiss();
            BtFileListController.clearConfirmDialog(controller);
        }
        BtFileListController.showDeleteProgressDialog(controller, "", "\u6b63\u5728\u5220\u9664\u4efb\u52a1  0/" + controller.selectedIndexes.size());
        BtFileListController.startDeleteThread(controller);
    }
}
