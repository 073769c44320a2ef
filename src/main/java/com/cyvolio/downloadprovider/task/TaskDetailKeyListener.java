package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class TaskDetailKeyListener
  implements View.OnKeyListener
{
  final TaskDetailActivity activity;

  TaskDetailKeyListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is KEYCODE_BACK and 1 is ACTION_UP. Back acts on release, and returning true consumes it.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    return false;
  }
}
