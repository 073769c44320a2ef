package com.cyvolio.downloadprovider.cloudlist;

import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.k;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;

// Fetches the next page once the end of the list is reached
final class LoadMoreListener
  implements k
{
  /**
   * The list this listener drives when the end of the list is reached.
   */
  final CloudThunderList cloudList;

  LoadMoreListener(CloudThunderList cloudList)
  {
    this.cloudList = cloudList;
  }

  @Override
  public final void a()
  {
    // Fetch only when loading more is enabled and no other refresh is running.
    if ((!this.cloudList.loadMoreDisabled) && (this.cloudList.refreshState == CloudRefreshState.idle))
    {
      this.cloudList.refreshListView.a(j.PULL_FROM_END);
      this.cloudList.refreshListView.o();
      // Leaving idle blocks further end-of-list events until the state is reset.
      this.cloudList.setRefreshState(CloudRefreshState.obtaining);
    }
  }
}
