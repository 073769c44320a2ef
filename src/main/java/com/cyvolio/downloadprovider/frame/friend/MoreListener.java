/*
 * Handles the adapter's request for the next page. Once pageIndex reaches the model's
 * totalPageCount, the adapter is marked as having no more data, redrawn, and a toast is shown.
 * Otherwise page pageIndex is requested with responseListener, which raises the index when that
 * page arrives.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.support.v4.app.FragmentActivity;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceManager;
import com.cyvolio.downloadprovider.pad.R;

final class MoreListener
  implements LoadMoreListener
{
  final FriendFragment fragment;

  MoreListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onLoadMore()
  {
    String logTag = this.fragment.tag;
    new StringBuilder(" mCurModel is null ：").append(this.fragment.currentModel == null);
    // Example: with totalPageCount 3, three pages loaded leave pageIndex at 3, so no further
    // request is sent. With no model loaded a request is always sent.
    if ((this.fragment.currentModel != null) && (this.fragment.pageIndex >= this.fragment.currentModel.totalPageCount))
    {
      ((FriendGroupAdapter)this.fragment.friendAdapter).setNoMore();
      this.fragment.friendAdapter.notifyDataSetChanged();
      FragmentActivity activity = this.fragment.mActivity;
      ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
      ToastUtil.show(activity, this.fragment.mActivity.getString(R.string.resource_group_no_more));
    } else {
      FriendResourceManager.requestFriendResources(this.fragment.pageIndex, this.fragment.responseListener);
    }
  }
}
