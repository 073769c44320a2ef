package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class DownloadListShareTouchListener
  implements View.OnTouchListener
{
  final DownloadListFragment fragment;

  DownloadListShareTouchListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    // The coordinates are relative to the view. 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE. Touches
    // inside return false, so popup content still gets them.
    int x = (int)event.getX();
    int y = (int)event.getY();
    // a press outside the view's bounds or a touch outside the window closes the share popup
    if ((event.getAction() == 0) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight())))
    {
      this.fragment.dismissSharePW();
      return true;
    }
    if (event.getAction() == 4)
    {
      this.fragment.dismissSharePW();
      return true;
    }
    return false;
  }
}
