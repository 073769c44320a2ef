package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class TaskDetailOutsideTouchListener
  implements View.OnTouchListener
{
  final TaskDetailActivity activity;

  TaskDetailOutsideTouchListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The coordinates are relative to the view, so a negative value or one at width or height is
    // outside it.
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // a press outside the view's bounds or a touch outside the window closes the popup
    if ((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= paramView.getWidth()) || (j < 0) || (j >= paramView.getHeight())))
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    // 4 is ACTION_OUTSIDE and the 0 above is ACTION_DOWN. Touches inside return false, so the
    // popup's own views still get them.
    if (paramMotionEvent.getAction() == 4)
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    return false;
  }
}
