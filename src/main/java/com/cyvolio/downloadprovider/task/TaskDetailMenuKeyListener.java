/*
 * Closes the detail menu on a Back release (code 4, action up) or a Menu press (code 82, action
 * down) and consumes that event; everything else returns false.
 */
package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class TaskDetailMenuKeyListener
  implements View.OnKeyListener
{
  final TaskDetailActivity activity;

  TaskDetailMenuKeyListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if ((keyCode == 4) && (event.getAction() == 1))
    {
      this.activity.dismissMenu();
      return true;
    }
    // The up event of the Menu key is not consumed.
    if ((keyCode == 82) && (event.getAction() == 0))
    {
      this.activity.dismissMenu();
      return true;
    }
    return false;
  }
}
