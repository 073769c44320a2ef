/*
 * On a tab switch, records the new tab, shows it and calls watchBtFiles with it. Tab 0 shows the
 * bottom actions and the edit bar, and other tabs hide both.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.app.ui.OnTabChangedListener;

final class TaskDetailTabListener
  implements OnTabChangedListener
{
  final TaskDetailActivity activity;

  TaskDetailTabListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTabChanged(int tab)
  {
    // Reselecting the current tab does nothing.
    if (tab != this.activity.mTabIndex)
    {
      // mTabIndex is updated before the helpers run, so they see the new tab.
      this.activity.mTabIndex = tab;
      TaskDetailActivity.showTab(this.activity, tab);
      TaskDetailActivity.watchBtFiles(this.activity, tab);
      if (tab == 0)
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
