package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.app.ui.OnTabChangedListener;

final class TaskDetailTabListener
  implements OnTabChangedListener
{
  final TaskDetailActivity activity;

  TaskDetailTabListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  @Override
  public final void onTabChanged(int paramInt)
  {
    // Reselecting the current tab does nothing.
    if (paramInt != this.activity.mTabIndex)
    {
      this.activity.mTabIndex = paramInt;
      TaskDetailActivity.showTab(this.activity, paramInt);
      TaskDetailActivity.watchBtFiles(this.activity, paramInt);
      // Only tab 0 shows the edit bar and the bottom actions, which matches the click listener
      // acting on edit only there.
      if (paramInt == 0)
      {
        this.activity.mBottomBar.showActions();
        this.activity.mEditBar.show();
        return;
      }
      this.activity.mEditBar.hide();
      this.activity.mBottomBar.hideActions();
    }
  }
}
