package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class TaskDetailMenuTouchListener
  implements View.OnTouchListener
{
  final TaskDetailActivity activity;

  TaskDetailMenuTouchListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    // The coordinates are relative to the view. 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE. Touches
    // inside return false, so menu items still receive them.
    int x = (int)event.getX();
    int y = (int)event.getY();
    // a press outside the view's bounds or a touch outside the window closes the menu
    if ((event.getAction() == 0) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight())))
    {
      this.activity.dismissMenu();
      return true;
    }
    if (event.getAction() == 4)
    {
      this.activity.dismissMenu();
      return true;
    }
    return false;
  }
}
