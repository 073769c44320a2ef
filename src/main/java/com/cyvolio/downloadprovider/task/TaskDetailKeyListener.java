/*
 * Closes the group menu when Back (code 4) is released (action 1) and consumes that event; other
 * keys and the Back press itself pass on.
 */
package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class TaskDetailKeyListener
  implements View.OnKeyListener
{
  final TaskDetailActivity activity;

  TaskDetailKeyListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if ((keyCode == 4) && (event.getAction() == 1))
    {
      TaskDetailActivity.dismissGroupMenu(this.activity);
      return true;
    }
    return false;
  }
}
