/*
 * Reacts when the last row scrolls into view by switching the pull-to-refresh view to load from
 * its end, showing it as refreshing, and starting an obtaining request on the list.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;

// Fetches the next page once the end of the list is reached
final class LoadMoreListener
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  final CloudThunderList cloudList;

  LoadMoreListener(CloudThunderList cloudList)
  {
    this.cloudList = cloudList;
  }

  @Override
  public final void onLastItemVisible()
  {
    // Fetches only while more data remains and the list is idle, not while another request is
    // under way.
    if ((!this.cloudList.noMoreData) && (this.cloudList.obtainState == CloudRefreshState.idle))
    {
      this.cloudList.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
      this.cloudList.listView.setRefreshing();
      CloudThunderList.startRequest(this.cloudList, CloudRefreshState.obtaining);
    }
  }
}
