/*
 * Reacts to login connection changes by re-posting message 4 to the fragment's handler, as
 * onCreateView does, after removing any pending copy.
 */
package com.cyvolio.downloadprovider.frame.friend;

import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceManager;

final class LoginStateListener
  implements ConnectionStateListener
{
  final FriendFragment fragment;

  LoginStateListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onConnectionStateChanged(int event, int status, boolean loggedIn)
  {
    // Requires event and status both 0 and a resumed fragment, plus either the friend tab not
    // showing or no pending resource requests; with the tab showing and a request pending, nothing
    // is posted.
    if ((event == 0) && (status == 0)
        && ((!((this.fragment.mActivity instanceof MainTabActivity) && ((MainTabActivity)this.fragment.mActivity).isFriendTabSelected())) || (!FriendResourceManager.hasPendingRequests()))
        && this.fragment.isResumed())
    {
      this.fragment.refreshHandler.removeMessages(4);
      this.fragment.refreshHandler.sendEmptyMessage(4);
    }
  }
}
