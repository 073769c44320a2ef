/*
 * Handles the four long-click menu callbacks for the file at activity.selectedPosition, which
 * FileItemLongClickListener sets before showing the menu. onEnterEditMode opens the file,
 * onExitEditMode asks for delete confirmation, onDeleteSelected shows a rename dialog and
 * onRefresh shows details. The open, rename and detail actions first check that the position is
 * not -1 and lies inside fileList, then each reports a stat event with code 6001 and the file's
 * format.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.ui.ItemActionCallback;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.openwith.FileOpener;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/**
 * 文件编辑操作句柄，负责对文件的长按菜单进行处理
 */
final class FileActionHandler implements ItemActionCallback {
    /**
     * The activity whose fileList, selectedPosition, handler and dialogs every action works on.
     */
    final PCTransferFileListActivity activity;

    FileActionHandler(PCTransferFileListActivity pcTransferFileListActivity) {
        activity = pcTransferFileListActivity;
    }

    /*
     * 打开文件
     */
    @Override
    public final void onEnterEditMode() {

        if (activity.selectedPosition != -1 && activity.selectedPosition < activity.fileList.size()) {
            File file = activity.fileList.get(activity.selectedPosition);
            if (file != null) {
                FileOpener.openFile(activity.getApplicationContext(), file.getAbsolutePath());
            }
            StatReporter3.reportTaskAction(6001, "longClickOpenfile",
                    PCTransferFileListActivity.fileFormat(file.getName()));
        }
    }

    /*
     * 确认后删除文件
     */
    @Override
    public final void onExitEditMode() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The argument 1 fills the count in the confirmation text, since only one file is deleted
        // here.
        dialog.setContent(activity.getString(R.string.adhoc_sure_del, 1));
        // The deletion itself runs in DeleteConfirmListener, which rereads selectedPosition when
        // the user confirms.
        dialog.setOnConfirmListener(new DeleteConfirmListener(this));
        dialog.show();
    }

    /*
     * 重命名文件
     */
    @Override
    public final void onDeleteSelected() {
        if (activity.selectedPosition != -1 && activity.selectedPosition < activity.fileList.size()) {
            File file = activity.fileList.get(activity.selectedPosition);
            // The ordinal of the file's category is the int form that FileItem.setCategory and
            // showFileDetail take.
            int type = FileCategoryUtil.getFileCategory(file.getName()).ordinal();
            FileItem fileitem = new FileItem();
            // Parent directory and file name are passed separately to build the item's path.
            fileitem.setPath(file.getParent(), file.getName());
            fileitem.setCategory(type);
            activity.showRenameDialog(fileitem, activity.handler);
            StatReporter3.reportTaskAction(6001, "longClickRename",
                    PCTransferFileListActivity.fileFormat(file.getName()));
        }
    }

    /*
     * 查看文件详情
     */
    @Override
    public final void onRefresh() {
        if (activity.selectedPosition != -1 && activity.selectedPosition < activity.fileList.size()) {
            File file = activity.fileList.get(activity.selectedPosition);
            int type = FileCategoryUtil.getFileCategory(file.getName()).ordinal();
            activity.showFileDetail(file.getAbsolutePath(), type);
            StatReporter3.reportTaskAction(6001, "longClickDetail",
                    PCTransferFileListActivity.fileFormat(file.getName()));
        }
    }
}
