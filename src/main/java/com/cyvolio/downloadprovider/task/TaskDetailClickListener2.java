/*
 * Routes clicks in the task detail screen: the title and edit bar buttons, the group menu items
 * and the detail menu items. Each click is forwarded to a TaskDetailActivity helper. Editing acts
 * only on tab 0.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;

final class TaskDetailClickListener2
  implements View.OnClickListener
{
  final TaskDetailActivity activity;

  TaskDetailClickListener2(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.titlebar_left:
    case R.id.editbar_left:
      // On tab 0 in edit mode, the left button leaves edit mode and toggles the edit bar instead
      // of closing the detail view; otherwise hideDetail closes it.
      if ((this.activity.mTabIndex == 0) && (this.activity.mEditBar.isEditing()))
      {
        this.activity.exitEditMode(false);
        this.activity.mEditBar.toggleEditMode();
        return;
      }
      this.activity.hideDetail(false);
      return;
    case R.id.editbar_right:
      // The edit bar's right button is ignored outside tab 0.
      if (this.activity.mTabIndex == 0)
        this.activity.mEditBar.onRightClick();
      return;
    case R.id.titlebar_right_iv:
      TaskDetailActivity.toggleGroupMenu(this.activity);
      return;
    case R.id.task_detail_group_add:
      // Group menu items close the group menu before they act.
      TaskDetailActivity.dismissGroupMenu(this.activity);
      // Opens BT task creation for the current mTaskUrl.
      BtFileExplorerActivity.startCreateBtTask(this.activity, this.activity.mTaskUrl, 9);
      return;
    case R.id.task_detail_group_delete:
      TaskDetailActivity.dismissGroupMenu(this.activity);
      // Delete only toggles edit mode, and only on tab 0; the menu is closed either way.
      if (this.activity.mTabIndex == 0)
        this.activity.mEditBar.toggleEditMode();
      return;
    case R.id.task_detail_menu_first:
      // The first to fourth detail menu items map in order to confirming a delete, opening the
      // download list, reloading and closing.
      TaskDetailActivity.confirmDelete(this.activity);
      return;
    case R.id.task_detail_menu_second:
      TaskDetailActivity.openDownloadList(this.activity);
      return;
    case R.id.task_detail_menu_third:
      TaskDetailActivity.reloadTask(this.activity);
      return;
    case R.id.task_detail_menu_forth:
      TaskDetailActivity.closeFromMenu(this.activity);
      return;
    case R.id.task_detail_group_bt_file_list:
      this.activity.showBtFileList();
      return;
    case R.id.task_detail_group_common_info:
      this.activity.showCommonInfo(false);
      return;
    default:
      return;
    }
  }
}
