/*
 * Opens a friend resource's detail page in the web view when its link is clicked. A null or empty
 * detailUrl does nothing here, whereas ItemClickListener switches to the friend tab in that case.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResource;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ItemLinkClickListener
    implements android.view.View.OnClickListener {

  ItemLinkClickListener(TrendFragment trendFragment, FriendResource resource) {
    fragment = trendFragment;
    item = resource;
  }

  @Override
  public final void onClick(View view) {
    if (!TextUtils.isEmpty(item.detailUrl)) {
      WebLauncher.getInstance();
      WebLauncher.openWebPage(BrothersApplication.instance, item.detailUrl, "", 0);
    }
  }

  final FriendResource item;
  final TrendFragment fragment;
}
