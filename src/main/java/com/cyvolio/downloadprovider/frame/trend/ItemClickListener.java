package com.cyvolio.downloadprovider.frame.trend;

import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResource;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ItemClickListener
    implements android.view.View.OnClickListener {

  ItemClickListener(TrendFragment trendfragment, FriendResource friendresource) {
    fragment = trendfragment;
    item = friendresource;
  }

  @Override
  public final void onClick(View view) {
    // This branches on target, not url: an item with an empty target switches to the friend tab,
    // and any other item opens its url.
    if (TextUtils.isEmpty(item.target)) {
      ((MainTabActivity)fragment.mActivity).switchToTab("friend");
    } else {
      WebLauncher.getInstance();
      WebLauncher.openWebPage(BrothersApplication.instance, item.url, "", 0);
    }
  }

  final FriendResource item;
  final TrendFragment fragment;
}
