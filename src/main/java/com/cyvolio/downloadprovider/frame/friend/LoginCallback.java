/*
 * On any login toggle, in either direction, this sends message 5 to the fragment's handler and
 * clears its paging state.
 */
package com.cyvolio.downloadprovider.frame.friend;

import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class LoginCallback
  implements ToggleListener
{
  final FriendFragment fragment;

  LoginCallback(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onToggled(boolean loggedIn)
  {
    this.fragment.refreshHandler.sendEmptyMessage(5);
    this.fragment.resetState();
  }
}
