/*
 * Deletes the one file picked by long click once the confirm dialog from
 * FileActionHandler.onExitEditMode is accepted, then refreshes the list and reports the action.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileActionHandler owner;

    DeleteConfirmListener(FileActionHandler fileActionHandler) {
        super();
        owner = fileActionHandler;
    }

    /**
     * 删除文件
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Checked again at confirm time because fileList can change while the dialog is open; a -1
        // or out-of-range position only closes the dialog.
        if (owner.activity.selectedPosition != -1 && owner.activity.selectedPosition < owner.activity.fileList.size()) {
            // The File is held before removal so its name is still there for the stat report.
            File file = owner.activity.fileList.get(owner.activity.selectedPosition);
            owner.activity.fileList.remove(owner.activity.selectedPosition);
            file.delete();

            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.updateViewState();
            StatReporter3.reportTaskAction(6001, "longClickDelete",
                    PCTransferFileListActivity.fileFormat(file.getName()));
        }
    }
}
