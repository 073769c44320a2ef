/*
 * Handles the offline-acceleration button of a remote task row. A non-VIP user only gets an alarm
 * toast. For a VIP user, the controller's pauseTask is called with the device and task ids and a
 * waiting toast is always shown. The row is rebound only when that call returns true.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

final class OfflineAccelerateClickListener
  implements View.OnClickListener
{
  final RemoteTaskItemHolder holder;

  OfflineAccelerateClickListener(RemoteTaskItemHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    if (!LoginManager.getInstance().isVip() && !LoginManager.getInstance().isPlatinumVip()
        && !LoginManager.getInstance().isSuperVip())
    {
      RemoteTaskActivity activity = this.holder.activity;
      ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
      ToastUtil.showToast(activity, this.holder.activity.getString(R.string.lixian_channel_normal_user));
    }
    else
    {
      boolean started = this.holder.controller.pauseTask(this.holder.activity.getDevice().deviceId, this.holder.task.taskId);
      RemoteTaskActivity activity = this.holder.activity;
      ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
      ToastUtil.showToast(activity, this.holder.activity.getString(R.string.lixian_channel_ing_task_waiting));
      // The flag returned by pauseTask decides whether the row is redrawn from the holder's task.
      if (started)
      {
        this.holder.bindTask(this.holder.task);
      }
    }
  }
}
