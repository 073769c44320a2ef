/*
 * Receives the type-0 friend resource page and passes its list to TrendFragment. It substitutes
 * the built-in samples when the page is missing, has no list, or reports a nonzero state. Either
 * way it then scrolls the square view back to the top, and errors are ignored.
 */
package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;

final class DataLoadListener
    implements FriendResourceListener {

  DataLoadListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void onLoaded(FriendResourcePage page) {
    if (page == null || page.resources == null || page.state != 0) {
      // Fall back to the built-in sample list when the request yields nothing usable
      TrendFragment.onFriendResourcesLoaded(fragment, TrendFragment.buildSampleResources());
    } else {
      TrendFragment.onFriendResourcesLoaded(fragment, page.resources);
    }
    fragment.squareView.scrollTo(0, 0);
  }

  @Override
  public final int getType() {
    return 0;
  }

  final TrendFragment fragment;
}
