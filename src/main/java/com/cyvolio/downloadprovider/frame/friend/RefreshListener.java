package com.cyvolio.downloadprovider.frame.friend;

import com.handmark.pulltorefresh.library.n;

final class RefreshListener
  implements n
{
  final FriendFragment fragment;

  RefreshListener(FriendFragment paramFriendFragment)
  {
    this.fragment = paramFriendFragment;
  }

  @Override
  public final void a()
  {
    // Restarts from page 0 through loadData.
    this.fragment.loadData();
  }

  @Override
  public final void b()
  {
  }
}
