/*
 * Connects the pull-to-refresh list to the fragment: pulling down calls loadData, which restarts
 * from page 0. Pulling up does nothing, as the list allows pulling only from the start.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final FriendFragment fragment;

  RefreshListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.loadData();
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }
}
