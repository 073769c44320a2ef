/*
 * Handles connection state changes, acting only on event 0 with status 0. It then updates the
 * empty view and clears the list cache. A resumed fragment reloads its list for the current user
 * and fetches friend resources, while a paused one defers to a pending refresh. The login tips are
 * hidden in both cases.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.view.View;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.ResourceDynGroupListView;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class LoginStateListener
    implements ConnectionStateListener {

  LoginStateListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onConnectionStateChanged(int event, int status, boolean loggedIn) {
    if (event == 0 && status == 0) {
      (new StringBuilder("userId:")).append(LoginManager.getInstance().getUserId());
      fragment.updateEmptyView();
      ResourceDynGroupListView.clearCache();
      if (fragment.isResumed()) {
        fragment.dynGroupList.loadLocalData(LoginManager.getInstance().getUserId());
        fragment.dynGroupList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        fragment.dynGroupList.setRefreshing(false);
        fragment.loadFriendResources();
      } else {
        // Friend resources are not fetched on this path.
        TrendFragment.requestPendingRefresh(fragment);
      }
      fragment.loginTips.setVisibility(View.GONE);
    }
  }

  final TrendFragment fragment;
}
