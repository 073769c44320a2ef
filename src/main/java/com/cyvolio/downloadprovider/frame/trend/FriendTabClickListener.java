/*
 * Switches the hosting MainTabActivity to the tab keyed "friend" on click; the cast requires the
 * fragment's mActivity to be a MainTabActivity.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.view.View;

import com.cyvolio.downloadprovider.frame.MainTabActivity;

final class FriendTabClickListener
    implements android.view.View.OnClickListener {

  FriendTabClickListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onClick(View view) {
    ((MainTabActivity)fragment.mActivity).switchToTab("friend");
  }

  final TrendFragment fragment;
}
