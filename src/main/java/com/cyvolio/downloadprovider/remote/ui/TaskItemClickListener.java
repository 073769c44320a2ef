/*
 * Handles a tap on a task row. A tap that follows a long press only clears suppressClick. In edit
 * mode it toggles isSelected on an operable task and updates the count. Otherwise it toggles
 * expansion, except for statuses 11 to 15, 37 and 38, and keeps the tapped task selected only
 * while it is expanded. Every tap not swallowed ends with refreshList, even one on a non-operable
 * task in edit mode.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class TaskItemClickListener
  implements View.OnClickListener
{
  final RemoteTaskItemHolder holder;

  TaskItemClickListener(RemoteTaskItemHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    String tag = this.holder.tag;
    // a long click has just been handled, swallow the click that follows it
    if (this.holder.suppressClick)
    {
      this.holder.suppressClick = false;
    }
    else
    {
      if (this.holder.activity.isEditMode())
      {
        if (this.holder.task.isOperable)
        {
          if (this.holder.task.isSelected)
          {
            this.holder.task.isSelected = false;
          }
          else
          {
            this.holder.task.isSelected = true;
          }
          this.holder.activity.updateSelectedCount();
        }
      }
      else
      {
        switch (this.holder.task.status)
        {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 37:
        case 38:
          this.holder.controller.clearTaskSelection();
          break;
        default:
          // For other statuses, a second tap on an expanded row collapses it; a first tap clears
          // selection and expands it.
          if (this.holder.task.isExpanded)
          {
            this.holder.task.isExpanded = false;
            break;
          }
          this.holder.controller.clearTaskSelection();
          this.holder.task.isExpanded = true;
          break;
        }
        if (!this.holder.task.isSelected)
        {
          this.holder.controller.unselectAllTasks();
          this.holder.task.isSelected = true;
        }
        // A collapsed row ends unselected: tapping an expanded row collapses and deselects it.
        if (!this.holder.task.isExpanded)
        {
          this.holder.task.isSelected = false;
        }
      }
      this.holder.activity.refreshList();
    }
  }
}
