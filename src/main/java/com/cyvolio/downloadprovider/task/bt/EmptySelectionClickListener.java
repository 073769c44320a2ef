/*
 * Click handler that opens the controller's delete confirmation when at least one file is
 * selected; a null or empty selection instead shows a toast asking for at least one file.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.content.Context;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;

final class EmptySelectionClickListener implements View.OnClickListener {
    final BtFileListController panel;

    EmptySelectionClickListener(BtFileListController controller) {
        this.panel = controller;
    }

    public final void onClick(View v) {
        if ((this.panel.selectedIndexes == null) || (this.panel.selectedIndexes.size() == 0)) {
            Context applicationContext = this.panel.activity.getApplicationContext();
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.showToast(applicationContext, "请至少选择一个文件");
            return;
        }
        // With one or more files selected, deletion goes through the controller's confirmation
        // step rather than happening here.
        this.panel.showDeleteConfirm();
        return;
    }
}
