/*
 * Handles the operate button at the end of a row. In edit mode it toggles selection of an operable
 * task, then updates the count and refreshes. Otherwise statuses 0 and 8 send a pause, and
 * statuses 9, 10, 12 and 38 a resume, for this task alone to the activity's device. It then
 * refreshes the list and shows a waiting toast. Any other status, or a null device, does nothing.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;

import java.util.ArrayList;

final class TaskOperateClickListener
  implements View.OnClickListener
{
  final RemoteTaskItemHolder holder;

  TaskOperateClickListener(RemoteTaskItemHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    String tag = this.holder.tag;
    if (this.holder.activity.isEditMode())
    {
      // Unlike a row tap, a non-operable task in edit mode causes neither a count update nor a
      // list refresh.
      if (this.holder.task.isOperable)
      {
        if (this.holder.task.isSelected)
        {
          this.holder.task.isSelected = false;
        }
        else
        {
          this.holder.task.isSelected = true;
        }
        this.holder.activity.updateSelectedCount();
        this.holder.activity.refreshList();
      }
    }
    else
    {
      switch (this.holder.task.status)
      {
      case 0:
      case 8:
      {
        RemoteDevice device = this.holder.activity.getDevice();
        if (device != null)
        {
          // The controller takes a list, so this task is wrapped in a one-element list. The
          // device's toString value goes along as the third argument.
          ArrayList<RemoteTaskInfo> tasks = new ArrayList<>();
          tasks.add(this.holder.task);
          this.holder.controller.pauseTasks(device.deviceId, tasks, device.toString());
          // The refresh and toast follow right after the request is sent, whatever its outcome.
          this.holder.activity.refreshList();
          RemoteTaskActivity activity = this.holder.activity;
          ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
          ToastUtil.showToast(activity, this.holder.activity.getString(R.string.pausing_task_waiting));
        }
        break;
      }
      case 9:
      case 10:
      case 12:
      case 38:
      {
        RemoteDevice device = this.holder.activity.getDevice();
        if (device != null)
        {
          ArrayList<RemoteTaskInfo> tasks = new ArrayList<>();
          tasks.add(this.holder.task);
          this.holder.controller.resumeTasks(device.deviceId, tasks, device.toString());
          this.holder.activity.refreshList();
          RemoteTaskActivity activity = this.holder.activity;
          ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
          ToastUtil.showToast(activity, this.holder.activity.getString(R.string.resuming_task_waiting));
        }
        break;
      }
      default:
        break;
      }
    }
  }
}
