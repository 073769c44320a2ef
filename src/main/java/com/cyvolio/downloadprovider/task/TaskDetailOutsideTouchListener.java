/*
 * Closes the group menu when a touch lands outside the view and consumes that event.
 */
package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class TaskDetailOutsideTouchListener
  implements View.OnTouchListener
{
  final TaskDetailActivity activity;

  TaskDetailOutsideTouchListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    // Coordinates are relative to the view, so a value below 0 or at or past the width or height
    // is outside; for example, with a width of 200, x = 200 is outside.
    int x = (int)event.getX();
    int y = (int)event.getY();
    // a press outside the view's bounds or a touch outside the window closes the popup
    if ((event.getAction() == 0) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight())))
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    if (event.getAction() == 4)
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    // Touches inside the bounds return false, so the view still handles them.
    return false;
  }
}
