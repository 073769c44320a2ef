/*
 * Reacts to a login toggle by clearing all dynamic group list caches. It refreshes the list now if
 * the fragment is resumed, otherwise marks a refresh pending, and it reloads friend resources in
 * both cases.
 */
package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.ResourceDynGroupListView;
import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class LoginChangeListener
    implements ToggleListener {

  LoginChangeListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onToggled(boolean loggedIn) {
    ResourceDynGroupListView.clearAllCaches();
    if (fragment.isResumed()) {
      fragment.refreshDynamicList();
    } else {
      TrendFragment.requestPendingRefresh(fragment);
    }
    fragment.loadFriendResources();
  }

  final TrendFragment fragment;
}
