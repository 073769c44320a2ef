/*
 * Main listener for paged requests, with type -1. Each non-null page raises pageIndex, is merged
 * through appendPage, and the adapter receives the whole accumulated model. The error view appears
 * only when nothing is loaded; otherwise the list stays visible. The refresh indicator is stopped
 * in both callbacks.
 */
package com.cyvolio.downloadprovider.frame.friend;

import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceTypedListener;

final class ResponseListener
  implements FriendResourceTypedListener
{
  final FriendFragment fragment;

  ResponseListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final int getType()
  {
    return -1;
  }

  @Override
  public final void onLoaded(FriendResourcePage model)
  {
    String logTag = this.fragment.tag;
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("onSuccess model=").append(model).append(",time=").append(System.currentTimeMillis());
    
    if (model != null)
    {
      // Raised only for non-null pages, so a failed request leaves the index unchanged and the
      // next load-more retries the same page.
      this.fragment.pageIndex += 1;
      FriendFragment.appendPage(this.fragment, model);
      this.fragment.friendAdapter.setData(this.fragment.currentModel);
    }
    if (this.fragment.currentModel == null)
    {
      this.fragment.showErrorView();
    } else
    {
      FriendFragment.showContentView(this.fragment);
    }
    this.fragment.friendListView.onRefreshComplete();
  }

  @Override
  public final void onError()
  {
    String logTag = this.fragment.tag;
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("onFailure time=").append(System.currentTimeMillis());
    // A failure after earlier pages keeps the existing list instead of replacing it with the error
    // view.
    if (this.fragment.currentModel == null)
    {
      this.fragment.showErrorView();
    } else
    {
      FriendFragment.showContentView(this.fragment);
    }
    this.fragment.friendListView.onRefreshComplete();
  }
}
