package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class DownloadListShareTouchListener
  implements View.OnTouchListener
{
  final DownloadListFragment fragment;

  DownloadListShareTouchListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The coordinates are relative to the view. 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE. Touches
    // inside return false, so popup content still gets them.
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // a press outside the view's bounds or a touch outside the window closes the share popup
    if ((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= paramView.getWidth()) || (j < 0) || (j >= paramView.getHeight())))
    {
      this.fragment.dismissSharePW();
      return true;
    }
    if (paramMotionEvent.getAction() == 4)
    {
      this.fragment.dismissSharePW();
      return true;
    }
    return false;
  }
}
