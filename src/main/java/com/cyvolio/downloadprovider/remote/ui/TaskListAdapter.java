/*
 * Adapter that feeds the activity's list view from the shared RemoteManager. The row count and
 * each row's task are read from the manager on every call, so after the manager's list changes a
 * notifyDataSetChanged call redraws the list.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class TaskListAdapter extends BaseAdapter
{
  final RemoteTaskActivity activity;

  private TaskListAdapter(RemoteTaskActivity activity)
  {
    this.activity = activity;
  }

  TaskListAdapter(RemoteTaskActivity activity, byte dummy)
  {
    this(activity);
  }

  @Override
  public final int getCount()
  {
    return this.activity.taskManager.getTaskList().size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the boxed position, not the task; rows get their task through getTaskByIndex.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RemoteTaskItemHolder holder;
    // A new row creates its holder; a recycled row reads its holder back from the view's tag.
    if (convertView == null)
    {
      holder = new RemoteTaskItemHolder(this.activity);
      convertView = holder.itemView;
    }
    else
    {
      holder = (RemoteTaskItemHolder)convertView.getTag();
    }
    holder.bindTask(this.activity.taskManager.getTaskByIndex(position));
    return convertView;
  }
}
