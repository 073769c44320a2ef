/*
 * Long press on a row sets suppressClick so the click that follows is ignored. Outside edit mode
 * it clears all selection, preselects this task only if it is operable, switches the activity into
 * edit mode, and refreshes the list and count. Returning false leaves the event unconsumed, so
 * Android still delivers the click.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class TaskItemLongClickListener
  implements View.OnLongClickListener
{
  final RemoteTaskItemHolder holder;

  TaskItemLongClickListener(RemoteTaskItemHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    String tag = this.holder.tag;
    this.holder.suppressClick = true;
    if (!this.holder.activity.isEditMode())
    {
      this.holder.controller.unselectAllTasks();
      this.holder.controller.clearTaskSelection();
      this.holder.task.isSelected = this.holder.task.isOperable;
      this.holder.activity.setEditMode(true);
      this.holder.activity.refreshList();
      this.holder.activity.updateSelectedCount();
    }
    return false;
  }
}
