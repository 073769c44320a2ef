/*
 * Task-creation callback that clears the fragment's bSwitchToOther flag when onComplete is called.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.task.create.TaskCreateListener;

final class DownloadListSwitchListener
  implements TaskCreateListener
{
  final DownloadListFragment fragment;

  DownloadListSwitchListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onComplete()
  {
    this.fragment.bSwitchToOther = false;
  }
}
