/*
 * Receives the type-1 editor resource page and hands its list to TrendFragment. Unlike
 * DataLoadListener there is no sample fallback: a null page or list skips the update, though the
 * view still scrolls to the top.
 */
package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;

final class TopScrollListener
    implements FriendResourceListener {

  TopScrollListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void onLoaded(FriendResourcePage page) {
    if (page != null && page.resources != null)
      TrendFragment.onEditorResourcesLoaded(fragment, page.resources);
    fragment.squareView.scrollTo(0, 0);
  }

  @Override
  public final int getType() {
    return 1;
  }

  final TrendFragment fragment;
}
