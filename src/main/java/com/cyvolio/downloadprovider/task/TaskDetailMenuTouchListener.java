package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class TaskDetailMenuTouchListener
  implements View.OnTouchListener
{
  final TaskDetailActivity activity;

  TaskDetailMenuTouchListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The coordinates are relative to the view. 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE. Touches
    // inside return false, so menu items still receive them.
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // a press outside the view's bounds or a touch outside the window closes the menu
    if ((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= paramView.getWidth()) || (j < 0) || (j >= paramView.getHeight())))
    {
      this.activity.dismissMenu();
      return true;
    }
    if (paramMotionEvent.getAction() == 4)
    {
      this.activity.dismissMenu();
      return true;
    }
    return false;
  }
}
