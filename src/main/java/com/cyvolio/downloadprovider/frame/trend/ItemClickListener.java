package com.cyvolio.downloadprovider.frame.trend;

import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResource;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ItemClickListener
    implements android.view.View.OnClickListener {

  ItemClickListener(TrendFragment trendFragment, FriendResource resource) {
    fragment = trendFragment;
    item = resource;
  }

  @Override
  public final void onClick(View view) {
    // An item with an empty detailUrl (a sample) switches to the friend tab,
    // and any other item opens its detail page.
    if (TextUtils.isEmpty(item.detailUrl)) {
      ((MainTabActivity)fragment.mActivity).switchToTab("friend");
    } else {
      WebLauncher.getInstance();
      WebLauncher.openWebPage(BrothersApplication.instance, item.detailUrl, "", 0);
    }
  }

  final FriendResource item;
  final TrendFragment fragment;
}
