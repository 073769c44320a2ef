package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;

final class DataLoadListener
    implements FriendResourceListener {

  DataLoadListener(TrendFragment trendfragment) {
    fragment = trendfragment;
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void onLoaded(FriendResourcePage friendresourcepage) {
    // Any nonzero state counts as a failure, the same as a missing page or list.
    if (friendresourcepage == null || friendresourcepage.resources == null || friendresourcepage.state != 0) {
      // Fall back to the built-in sample list when the request yields nothing usable
      TrendFragment.onFriendResourcesLoaded(fragment, TrendFragment.buildSampleResources());
    } else {
      TrendFragment.onFriendResourcesLoaded(fragment, friendresourcepage.resources);
    }
    fragment.squareView.scrollTo(0, 0);
  }

  @Override
  public final int getType() {
    return 0;
  }

  final TrendFragment fragment;
}
