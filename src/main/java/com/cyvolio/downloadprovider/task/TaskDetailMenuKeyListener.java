package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class TaskDetailMenuKeyListener
  implements View.OnKeyListener
{
  final TaskDetailActivity activity;

  TaskDetailMenuKeyListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Back closes the menu on release (ACTION_UP) and menu key 82 on press (ACTION_DOWN). Both are
    // consumed.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      this.activity.dismissMenu();
      return true;
    }
    if ((paramInt == 82) && (paramKeyEvent.getAction() == 0))
    {
      this.activity.dismissMenu();
      return true;
    }
    return false;
  }
}
